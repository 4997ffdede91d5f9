package com.paylib.sdk.common.webview

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.bridge.Destroyable

/**
 * Makes a WebView ready for a page that talks to the app: JavaScript and DOM storage on, each
 * interface added under its name, and the given clients set.
 */
object WebBridge {
    @JvmStatic
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun attach(webView: WebView, interfaces: Map<String, Destroyable>,
               chromeClient: WebChromeClient? = null, webViewClient: WebViewClient?) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        for ((name, jsInterface) in interfaces) {
            webView.addJavascriptInterface(jsInterface, name)
        }
        if (chromeClient != null) {
            webView.webChromeClient = chromeClient
        }
        if (webViewClient != null) {
            webView.webViewClient = webViewClient
        }
    }
}
