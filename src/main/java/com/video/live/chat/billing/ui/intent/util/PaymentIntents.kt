/*
 * Helpers move payment order data between Bundle, Intent and request-parameter forms. buildExtras
 * copies the caller's extras and adds package, order id and URL keys. parseIntent turns a
 * PriceInfo into an Intent restricted to one package. It prefers the intent URI in unit and falls
 * back to a VIEW intent on name, recording which path was used under url_type.
 */
package com.video.live.chat.billing.ui.intent.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.billing.proto.PriceInfo
import app.network.RequestParams
import app.pay.core.PayIntermediary

object PaymentIntents {
    @JvmStatic
    fun buildExtras(extras: Bundle?, packageName: String?, orderInfo: PriceInfo?): Bundle {
        // Copying leaves the caller's Bundle unchanged by the puts below.
        val arg = if (extras != null) Bundle(extras) else Bundle()
        if (!TextUtils.isEmpty(packageName)) {
            arg.putString("package_name", packageName)
        }
        orderInfo?.let {
            // The code field becomes orderId, the key PaymentVerifyFragment requires before it
            // polls.
            arg.putString("orderId", it.code)
            arg.putString("EXTRA_URL", it.name)
        }
        return arg
    }

    /**
     * 根据 [PriceInfo] 信息，解析页面需要使用的 [Intent]
     */
    @JvmStatic
    fun parseIntent(response: PriceInfo, packageName: String?, arg: Bundle?): Intent? {
        var intent: Intent? = null
        if (!TextUtils.isEmpty(response.unit)) {
            // URI_ANDROID_APP_SCHEME exists only from API 22, so older devices parse intent: URIs
            // only.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME
            } else {
                Intent.URI_INTENT_SCHEME
            }
            try {
                intent = Intent.parseUri(response.unit, flags)
                intent.setPackage(packageName)
                arg?.putString("url_type", "intentString")
                // An intent that no installed activity can handle is dropped, so the URL fallback
                // below is used instead.
                if (intent.resolveActivity(PayIntermediary.getApplication().packageManager) == null) {
                    intent = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (intent == null) {
                // The fallback also applies when unit is empty or failed to parse.
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(response.name))
                try {
                    arg?.putString("url_type", "targetURL")
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
        if (intent != null) {
            // The package is set again because the fallback VIEW intent has none; a null
            // packageName leaves the intent unrestricted.
            intent.setPackage(packageName)
        }
        return intent
    }

    @JvmStatic
    fun getExtraBundle(intent: Intent?): Bundle {
        return intent?.getBundleExtra("extra_data") ?: Bundle()
    }

    @JvmStatic
    fun toRequestMap(extras: Bundle?): RequestParams {
        val map = RequestParams()
        extras?.let { arg ->
            arg.keySet().forEach {
                // Values keep their raw Bundle objects, whatever their type.
                map.put(it, arg[it])
            }
        }
        return map
    }
}
