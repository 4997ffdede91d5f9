/*
 * Hosts a web page where the user fills in details needed before a payment, and reports the
 * outcome as the activity result. initView runs initViewModel, initViews and initJsInterfaces in
 * that order, then requests a token; the tokenData observer loads the page once a non-empty token
 * arrives. The page reports back through UserInfoJsInterface into onUserInfoResult, which stores
 * the outcome in the view model. Leaving through close or back may show an exit dialog, and finish
 * turns the view model state and the cancelled flag into the result intent.
 */
package com.video.live.chat.billing.ui.userInfo

import com.zalbevan.camera.R
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseBindingActivity
import app.billing.proto.ChannelSku
import app.billing.repository.PaymentChannelRepository
import app.callback.ExtraListener
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary
import app.activity.support.DeviceUtils
import app.activity.support.ViewUtils
import app.webview.bridge.ActivityCallback
import app.webview.bridge.BridgeWebViewClient
import app.webview.bridge.Destroyable
import app.webview.bridge.JsBridge
import com.paylib.sdk.common.webview.WebBridge
import com.video.live.chat.pay.databinding.PayFragmentBinding2
import java.util.LinkedHashMap

class FillUserInfoActivity : BaseBindingActivity<PayFragmentBinding2>(), UserInfoCallback, ActivityCallback,
    BridgeWebViewClient.Listener, ExtraListener {
    private var exitDialog: ExitConfirmDialog? = null
    /**
     * Set only when the user confirms leaving in the exit dialog; it makes finish report
     * RESULT_CANCELED with result false, whatever the view model holds.
     */
    private var cancelled = false
    private var viewModel: FillUserInfoViewModel? = null
    private var jsBridge: BridgeWebViewClient? = null
    /**
     * Keyed by the JavaScript names the page uses; the same objects are handed to destroyWebView
     * in onDestroy.
     */
    private val jsInterfaces = LinkedHashMap<String, Destroyable>()

    /**
     * Any exception is caught and printed, including the assertion thrown when fullUrl is null, so
     * the web view is simply left without a page.
     */
    private fun loadWebUrl() {
        val webView = binding!!.webView
        try {
            val url = viewModel!!.fullUrl
            webView.loadUrl(url!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: a mandatory config with no successful report shows the dialog, while an optional
     * config, or a mandatory one already updated, closes at once.
     */
    private fun shouldShowExitDialog() =viewModel!!.isMandatory && !viewModel!!.isUpdated

    private fun showExitDialog() {
        try {
            // Cancels an earlier dialog so repeated exit attempts do not stack dialogs; errors
            // from cancelling are ignored.
            if (exitDialog != null) {
                exitDialog!!.cancel()
            }
        } catch (e: Exception) {
        }
        exitDialog =
            ExitConfirmDialog(this, { _: View? ->
                PaymentAnalytics.logUserInfoExitDialogClickYes(viewModel!!.bundle)
                // Must be set before finish runs so the result becomes a cancel.
                cancelled = true
                finish()
            })
        exitDialog!!.show()
        PaymentAnalytics.logUserInfoExitDialogShow(viewModel!!.bundle)
    }

    private fun initViews() {
        PayIntermediary.addExtraListener(this)
        setupTitleBar()
        ViewUtils.applyTopInset(binding!!.spacer)
        binding!!.toolbarInclude.root.visibility = View.VISIBLE
    }

    private fun setupTitleBar() {
        val toolbar = binding!!.toolbar
        toolbar.titleText.setText(R.string.fill_user_info_title)
        toolbar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        toolbar.titleText.setTextColor(PayIntermediary.getApplication().resources.getColor(R.color.pay_title_color))
        toolbar.titleText.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        toolbar.avatarImage.setImageResource(R.drawable.pay_ic_back)
        toolbar.avatarImage.imageTintList = null
        // Mirrors the back arrow for right-to-left layouts.
        toolbar.avatarImage.rotation = if (ViewUtils.isRtl) 180f else 0f
        toolbar.badgeImage.visibility = View.INVISIBLE
        toolbar.avatarImage.setOnClickListener(View.OnClickListener {
            PaymentAnalytics.logUserInfoExitClick(viewModel!!.bundle)
            close()
        })
    }

    private fun initViewModel() {
        if (intent == null) {
            finish()
            return
        }
        // The view model is scoped to this activity and created with the no-argument factory.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[FillUserInfoViewModel::class.java]
        viewModel!!.parseIntent(intent)
    }

    private fun initJsInterfaces() {
        val userInfoInteractive = UserInfoJsInterface(this)
        val jsInteractive = JsBridge(this)
        jsInterfaces["userInfoInteractive"] = userInfoInteractive
        jsInterfaces["jsInteractive"] = jsInteractive
        jsBridge = BridgeWebViewClient(this)
        val webView = binding!!.webView
        WebBridge.attach(webView, jsInterfaces, null, jsBridge)
    }

    /**
     * The native toolbar shows while a page loads and is hidden when loading finishes.
     */
    override fun onPageFinished2(url: String?) {
        if (binding != null) {
            binding!!.toolbarInclude.root.visibility = View.GONE
        }
    }

    override fun onPageStarted2(url: String?) {
        if (binding != null) {
            binding!!.toolbarInclude.root.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        // The payload and sku extras are required; without them the activity finishes before a
        // view model exists.
        if (intent == null || !intent.hasExtra("payload") || !intent.hasExtra("sku")) {
            finish()
            return
        }
        initViewModel()
        initViews()
        initJsInterfaces()
        viewModel!!.tokenData.observe(
            this, Observer { token: String? ->
            if (token == null) {
                return@Observer
            }
            if (binding != null) {
                binding!!.toolbarInclude.root.visibility = View.GONE
            }
            if (TextUtils.isEmpty(token)) {
                // For an empty token, a mandatory flow also shows an error toast; finish then
                // reports cancel when mandatory and OK when optional.
                if (viewModel!!.isMandatory) {
                    ViewUtils.showToast(PayIntermediary.getApplication().resources.getString(R.string.paylib_error_toast))
                }
                finish()
                return@Observer
            }
            loadWebUrl()
        })
        // The transformer from bindUntilDestroy is passed into the view model's subscription.
        viewModel!!.requestToken(bindUntilDestroy<Any>())
    }

    override fun postMessage(jsonEvent: String?, parameterMap: Map<String, Any?>) {}

    /**
     * Returns an empty string until a token has been posted.
     */
    override fun getToken(): String {
        return viewModel!!.tokenData.value ?: ""
    }

    override fun finish() {
        // Finishing before the view model exists (missing extras) reports a plain cancel.
        val viewModel = viewModel ?: return super.finish()
        val intent = Intent()
        intent.putExtra("reason", viewModel!!.reason)
        if (cancelled) {
            intent.putExtra("result", false)
            setResult(RESULT_CANCELED, intent)
        } else {
            // Outcome table: cancelled gives CANCELED/false; mandatory gives OK/true only if the
            // page reported success, else CANCELED/false; optional always gives OK/true, even if
            // the page never reported.
            val hasUpdated: Boolean
            if (viewModel!!.isMandatory) {
                hasUpdated = viewModel!!.isUpdated
                intent.putExtra("result", hasUpdated)
                if (hasUpdated) {
                    setResult(RESULT_OK, intent)
                } else {
                    setResult(RESULT_CANCELED, intent)
                }
            } else {
                hasUpdated = true
                intent.putExtra("result", hasUpdated)
                setResult(RESULT_OK, intent)
            }
        }
        super.finish()
    }

    override fun getLayoutId() = R.layout.user_info_webview_layout

    override fun onError(error: BridgeWebViewClient.WebError) {}

    /**
     * Exit path used by the toolbar back arrow, applying the same dialog rule as the back key.
     */
    override fun close() {
        if (shouldShowExitDialog()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        if (binding == null) {
            super.onBackPressed()
            return
        }
        // Back first walks the web history, and the exit dialog rule applies only once there is no
        // page to go back to.
        if (binding!!.webView.canGoBack()) {
            binding!!.webView.goBack()
        } else {
            if (shouldShowExitDialog()) {
                showExitDialog()
                return
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener and detaches the web client before the web view, its parent and
        // every registered JavaScript interface go to destroyWebView.
        PayIntermediary.removeExtraListener(this)
        if (jsBridge != null) {
            jsBridge!!.detachListener()
        }
        if (binding == null) {
            return
        }
        val webView = binding!!.webView
        val parent = webView.parent as ViewGroup
        DeviceUtils.destroyWebView(webView, parent, *jsInterfaces.values.toTypedArray())
    }

    /**
     * Called from the JavaScript bridge, whose methods run off the main thread, so the state
     * change is posted to the UI thread. On success, cached payment channels for the sku that
     * parseIntent copied into the bundle are removed, using an empty id if it is missing.
     */
    override fun onUserInfoResult(result: Boolean, reason: String?) {
        runOnUiThread(Runnable {
            viewModel!!.setResult(result, reason)
            if (result) {
                val channelRepository = PaymentChannelRepository.instance
                channelRepository.removeChannelsForSku(ChannelSku().apply { skuId = viewModel!!.bundle?.getString("sku") ?: "" })
            }
        })
    }

    companion object {

    }
}
