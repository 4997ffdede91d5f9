/*
 * Exposes methods to the page's JavaScript. logEvent forwards analytics events to the common
 * methods, and updateUserInfoResult passes the outcome to the host callback until destroy clears
 * it.
 */
package com.video.live.chat.billing.ui.userInfo

import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.pay.core.PayIntermediary
import app.webview.bridge.Destroyable

class UserInfoJsInterface(activityCallback: UserInfoCallback) : Destroyable {
    private var activityCallback: UserInfoCallback?
    override fun destroy() {
        activityCallback = null
    }

    @JavascriptInterface
    fun logEvent(event: String, eventParameterString: String) {
        "logEvent js:$event"
        val map: MutableMap<String, Any> =
            HashMap()
        try {
            // parameters arrive as "key:value;key:value"
            if (!TextUtils.isEmpty(eventParameterString)) {
                val params =
                    Regex(";").split(
                        eventParameterString,
                        0
                    )
                if (params.isNotEmpty()) {
                    for (arg in params) {
                        val keyValuePair =
                            Regex(":").split(arg, 0)
                        // Entries without exactly one colon are dropped, for example a:b:c or a. A
                        // parse error leaves the map partly filled, and the event is still logged.
                        if (keyValuePair.size != 2) {
                            continue
                        }
                        map[keyValuePair[0]] = keyValuePair[1]
                    }
                }
            }
        } catch (e: Exception) {
        }
        PayIntermediary.requireCommonMethods()
            .logEvent(event, map)
    }

    @JavascriptInterface
    fun updateUserInfoResult(result: Boolean, reason: String) {
        "updateUserInfoResult :" + result + ",reason:" + reason
        // Reading the field into a local keeps the null check and the call on the same reference;
        // after destroy, results are dropped.
        val callback = activityCallback
        if (callback != null) {
            callback.onUserInfoResult(result, reason)
        }
    }

    init {
        this.activityCallback = activityCallback
    }

    companion object {

    }
}
