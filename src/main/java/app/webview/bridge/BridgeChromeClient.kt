/*
 * A WebChromeClient that keeps all default behavior unchanged.
 */
package app.webview.bridge

import android.webkit.WebChromeClient

internal class BridgeChromeClient : WebChromeClient() {
}
