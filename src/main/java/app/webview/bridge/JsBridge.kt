/*
 * Exposes three methods to page JavaScript through @JavascriptInterface, and each one forwards to
 * an ActivityCallback. After destroy clears the callback, getToken returns an empty string and the
 * other calls do nothing.
 */
package app.webview.bridge

import android.text.TextUtils
import android.util.ArrayMap
import android.webkit.JavascriptInterface
import org.json.JSONObject

internal class JsBridge(activityCallback: ActivityCallback) : Destroyable {
    /**
     * Nullable so that destroy can drop the reference.
     */
    private var mActivityCallback: ActivityCallback? = activityCallback

    @JavascriptInterface
    fun getToken(): String {
        val activityCallback = mActivityCallback
        return activityCallback?.getToken() ?: ""
    }

    /**
     * Copies the JSON object's top-level entries into a map, skipping empty keys, and values keep
     * their JSON types. If the JSON is malformed, an empty map is still posted.
     */
    @JavascriptInterface
    fun jumpToHelp(type: String?, json: String) {
        val map: MutableMap<String, Any?> = ArrayMap()
        try {
            val param = JSONObject(json)
            val keys = param.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!TextUtils.isEmpty(key)) {
                    map[key] = param[key]
                }
            }
        } catch (ex: Exception) { //ignored
        }
        mActivityCallback?.postMessage(type, map)
    }

    @JavascriptInterface
    fun closePager() {
        val activityCallback = mActivityCallback
        activityCallback?.close()
    }

    override fun destroy() {
        mActivityCallback = null
    }

    companion object {
    }
}
