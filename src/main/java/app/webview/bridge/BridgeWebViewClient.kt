/*
 * Forwards WebView page start, finish and error events to a Listener, and decides where each
 * navigation goes. Web URLs load in the same WebView, and other schemes are handed to the system
 * as ACTION_VIEW intents started from the hosting Activity. The two URL-override overloads share
 * one path, and the two error overloads use a version check so each error is reported once.
 * detachListener clears the listener so later events go nowhere.
 */
package app.webview.bridge

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.activity.support.ViewUtils

/**
 * The listener is a nullable var so that detachListener can clear it.
 */
class BridgeWebViewClient(private var listener: Listener?) : WebViewClient() {

    interface Listener {
        fun onPageFinished2(url: String?)
        fun onPageStarted2(url: String?)
        fun onError(error: WebError)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        listener?.onPageFinished2(url)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted2(url)
    }

    /**
     * @param view    WebView
     * @param request WebResourceRequest
     * @return Whether should override
     */
    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Both overloads delegate to handleUrl, so URLs are routed the same way on every API
        // level.
        return handleUrl(view, request.url.toString())
    }

    /**
     * @param view WebView
     * @param url  URL
     * @return Whether should override
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return handleUrl(view, url)
    }

    override fun onLoadResource(view: WebView, url: String?) {}

    @TargetApi(23)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // An empty or null description becomes an empty string.
        val errorDesc: String = if (TextUtils.isEmpty(error.description)) "" else error.description.toString()
        // This overload fires for subresource failures as well as the main page, so one load may
        // report several errors.
        listener?.onError(WebError(error.errorCode, errorDesc))
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // From API 23 the WebResourceRequest overload already reports errors, and its super call
        // forwards main-frame errors here. Returning avoids reporting them twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }
        listener?.onError(WebError(errorCode, description))
    }

    class WebError(private val errorCode: Int, private val description: String) {
        override fun toString(): String {
            // WebError(5, "x") prints as errorCode:5; detail:x.
            return "errorCode:$errorCode; detail:$description"
        }

    }

    fun detachListener() {
        this.listener = null
    }

    private fun handleUrl(view: WebView, url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Returning true after loadUrl tells WebView the navigation was handled here.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url)
            return true
        }
        // Any other scheme becomes an ACTION_VIEW intent with the NEW_TASK and SINGLE_TOP flags
        // set.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // If no Activity can be reached, returning false lets the WebView try the URL itself.
            val activity = ViewUtils.getActivity(view) ?: return false
            activity.startActivity(intent)
            return true
        } catch (ex: Exception) {
            // A failure such as no app handling the scheme also falls back to false.
            ex.printStackTrace()
        }
        return false
    }
}
