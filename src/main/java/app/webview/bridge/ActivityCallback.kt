/*
 * Callbacks a host supplies to the web bridge: a token, message posting and closing.
 */
package app.webview.bridge

interface ActivityCallback {
    fun getToken(): String
    fun postMessage(type: String?, params: Map<String, Any?>)
    fun close()
}
