/*
 * Finds which installed apps can handle an order's intent URI, leaving out packages on the order's
 * block list. The URI is parsed with the same flags as PaymentIntents.parseIntent and queried
 * against the package manager. The resolving package names are then deduplicated in query order.
 * When isDeepFind is true, both the raw and the filtered results are logged.
 */
package com.video.live.chat.billing.ui.intent.util

import android.content.Context
import android.content.Intent
import android.os.Build
import app.billing.proto.OrderInfo2
import app.callback.PaymentAnalytics
import java.net.URISyntaxException

object ResolverPackages {

    /**
     * 查找可以处理[OrderInfo2]订单信息的 app 列表，屏蔽列表中的包名除外
     * @param isDeepFind 是否上报查询结果
     */
    @JvmStatic
    fun findResolvingPackages(context: Context, order: OrderInfo2?, isDeepFind: Boolean = true): List<String>? {
        // Returns null for a null order, no config, an unparseable URI or zero matches; the list
        // is empty only when every match is blocked.
        if (order == null) {
            return null
        }
        var list: MutableList<String>? = null
        val config = order.intentConfig

        if (config != null) {
            val payments = config.appBlockList
            // A set makes each block-list lookup cheap inside the loop below.
            val defined = payments.toSet()
            try {
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME
                } else {
                    Intent.URI_INTENT_SCHEME
                }
                val intent = Intent.parseUri(config.uri, flags)
                if (intent != null) {
                    val resolves = context.packageManager.queryIntentActivities(intent, 0)
                    if (isDeepFind) {
                        PaymentAnalytics.logIntentResolvedPackages(
                            resolves, config.uri, order
                        )
                    }
                    if (!resolves.isEmpty()) {
                        list = ArrayList()
                        for (res in resolves) {
                            val packageName = res.activityInfo.packageName
                            // Several activities from one app give one entry; for example, two
                            // activities of package A and one of blocked package B yield the list
                            // [A].
                            if (!defined.contains(packageName) && !list.contains(packageName)) {
                                list.add(packageName)
                            }
                        }
                        if (isDeepFind) {
                            PaymentAnalytics.logIntentSupportPackages(
                                list, config.uri, order
                            )
                        }
                    }
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
        return list
    }
}
