/*
 * Builds a parameter map for each payment and billing step and hands it to the logger returned by
 * PayIntermediary.requireCommonMethods(). Most public methods start from commonParams(), a fresh
 * map seeded with PayIntermediary.getExtras(). Many then merge a fixed set of fields copied from
 * an intent or result Bundle through extrasToMap(), and last set their own keys, so a later put
 * replaces an earlier value under the same key, even with null. Private helpers turn channel,
 * package and SKU lists into JSON array strings or semicolon lists. No state is kept between
 * calls, and the two revenue methods log nothing.
 */
package app.callback

import android.content.pm.ResolveInfo
import android.os.Bundle
import androidx.collection.ArrayMap
import app.billing.pay.PurchaseManager
import app.billing.pay.PurchaseVerifier
import app.billing.proto.ChannelListResponse
import app.billing.proto.FillUserInfoPageConfig
import app.billing.proto.IabVerifyResponse
import app.billing.proto.OrderInfo2
import app.billing.result.Result
import app.pay.core.PayIntermediary
import billing.channel.PaymentHandler
import com.android.billingclient.api.Purchase
import com.google.gson.JsonArray
import com.video.live.chat.billing.model.SkuItem
import java.util.Locale

object PaymentAnalytics {
    /**
     * Copies every entry of PayIntermediary.getExtras() into the target map; because this runs
     * before any event-specific put, an event key with the same name replaces the common value.
     */
    private fun addCommonParams(bundle: MutableMap<String, Any?>) {
        bundle.putAll(PayIntermediary.getExtras())
    }

    /**
     * A new ArrayMap is built per call, so no two events share a map; ArrayMap accepts null
     * values, which lets callers store nullable arguments directly.
     */
    private fun commonParams(): MutableMap<String, Any?> {
        val params = ArrayMap<String, Any?>()
        addCommonParams(params)
        return params
    }

    /**
     * Each handler becomes "type_name", and a "_url_mandatory" or "_url_nonmandatory" suffix is
     * added only when hasUserInfoUrl() is true and the config has a fillUserInfoPageConfig; e.g.
     * type 1, name x, url u, mandatory false gives ["1_x_u_nonmandatory"]. A null list gives "[]".
     */
    private fun channelsToJson(channels: List<PaymentHandler>?): String {
        // The single try covers the whole loop, so one failing handler discards the entire array
        // and the method returns "" rather than a partial list.
        return try {
            val array = JsonArray()
            channels?.forEach {
                val channelStr = "${it.channelType}_${it.channelName}"
                val channelBuilder = StringBuilder(channelStr)
                // When hasUserInfoUrl() is true but no page config exists, the entry stays plain
                // "type_name".
                if (it.hasUserInfoUrl()) {
                    val config: FillUserInfoPageConfig? = it.channelConfig?.fillUserInfoPageConfig
                    if (config != null) {
                        val url: String = config.url
                        val mandatory: Boolean = config.isMandatory
                        channelBuilder.append("_").append(url)
                            .append("_").append(if (mandatory) "mandatory" else "nonmandatory")
                    }
                }
                val result = channelBuilder.toString()
                array.add(result)
            }
            array.toString()
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Same "type_name" form as channelsToJson but without the user-info suffix; any Throwable
     * while reading the response yields "".
     */
    private fun responseToJson(response: ChannelListResponse): String {
        return try {
            val array = JsonArray()
            response.channels.forEach {
                array.add("${it.channelType}_${it.channelName}")
            }
            array.toString()
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Null response maps to ""; owner types 1, 2 and 3 get fixed labels, and any other value is
     * kept as a number, e.g. 7 gives "unknown_owner_type:7". Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    private fun ownerTypeDesc(response: IabVerifyResponse?): String {
        return if (response == null) {
            ""
        } else {
            when (response.ownerType) {
                1 -> "current_user"
                2 -> "not_current_user"
                3 -> "no_master"
                else -> String.format(Locale.US, "unknown_owner_type:%d", response.ownerType)
            }
        }
    }

    /**
     * Null extras give an empty map; otherwise each fixed string key is always written, holding
     * null when the Bundle lacks it, since getString returns null for a missing key or one that
     * holds a non-String value.
     */
    private fun extrasToMap(extras: Bundle?): Map<String, String?> {
        val bundle = ArrayMap<String, String?>()
        extras?.let {
            bundle["bundle_id"] = extras.getString("package_name")
            bundle["channel_name"] = it.getString("channel_name")
            bundle["channel_type"] = it.getString("channel_type")
            bundle["orderId"] = it.getString("orderId")
            bundle["sku"] = it.getString("sku")
            bundle["source"] = it.getString("source")
            bundle["root"] = it.getString("root")
            bundle["package_name"] = it.getString("package_name")
            bundle["launch_source"] = it.getString("launch_source")
            // The restore flags are added only when present, because getBoolean returns false for
            // a missing key and could not tell absent from false; the value is stored as "true" or
            // "false".
            if (it.containsKey("page_restored")) {
                bundle["page_restored"] = it.getBoolean("page_restored").toString()
            }
            if (it.containsKey("app_restored")) {
                bundle["app_restored"] = it.getBoolean("app_restored").toString()
            }
            bundle["userinfo_url"] = it.getString("userinfo_url")
            bundle["is_mandatory"] = it.getString("is_mandatory")
        }
        return bundle
    }

    /**
     * Puts ";" between entries but not after the last, e.g. ["a","b","c"] gives "a;b;c"; an empty
     * list gives "".
     */
    private fun joinSkus(oldSkus: List<String>): String {
        return with(StringBuilder()) {
            for (i in oldSkus.indices) {
                append(oldSkus[i])
                if (i != oldSkus.size - 1) {
                    append(";")
                }
            }
            toString()
        }
    }

    @JvmStatic
    fun logCustomTabsPackages(packages: List<String>?) {
        val bundle = commonParams()
        packages?.let {
            try {
                val array = JsonArray()
                packages.forEach {
                    array.add(it)
                }
                bundle["resolve_packages"] = array.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        // The event is logged whether or not the package list could be serialized.
        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_packages_supporting_customtabs", bundle)
    }

    @JvmStatic
    fun logBrowserLaunch(result: Bundle?, sku: String?, from: String?, fromNonUi: Boolean) {
        val params = commonParams()
        params.putAll(extrasToMap(result))
        params["sku"] = sku
        params["from"] = from
        params["auto_launch"] = fromNonUi.toString()

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_browser_launch", params)
    }

    /**
     * "payment_channel" is added only when a response is given; a null failReason is stored as a
     * null value.
     */
    fun logChannelLoadResult(result: String, failReason: String?, response: ChannelListResponse?) {
        val params = commonParams()
        params["result"] = result
        params["reason"] = failReason
        response?.let {
            params["payment_channel"] = responseToJson(it)
        }

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_channel_load_result", params)
    }

    fun logChannelShowFailed(reason: String?, extraMsg: String?) {
        val params = commonParams()
        params["reason"] = reason
        params["error_detail"] = extraMsg

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_channel_show_failed", params)
    }

    /**
     * After the fixed keys, every key of extraData is copied again as v.toString(), so a Bundle
     * entry named "result", "reason" or "error_detail" replaces the argument values, and a null
     * entry becomes the string "null"; a key whose read throws an Exception is skipped.
     */
    fun logOtherPurchaseVerify(
        result: String,
        failReason: String?,
        extraMsg: String?,
        extraData: Bundle
    ) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extraData))
        bundle["result"] = result
        bundle["reason"] = failReason
        bundle["error_detail"] = extraMsg

        extraData.keySet().forEach {
            try {
                val v = extraData[it]
                bundle[it] = v.toString()
            } catch (e: Exception) {
                // ignore
            }
        }

        bundle["my_coins"] = PayIntermediary.getTimestamp()

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_other_payment_purchase_verify", bundle)
    }

    fun logCompleteClick(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_complete_click", bundle)
    }

    /**
     * Result, reason and error detail are all nullable and stored as given after the Bundle
     * fields.
     */
    fun logCreateOrderResult(result: String?, extras: Bundle?, failReason: String?, errorMsg: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["result"] = result
        bundle["reason"] = failReason
        bundle["error_detail"] = errorMsg

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_create_order_result", bundle)
    }

    fun logIncompleteClick(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_incomplete_click", bundle)
    }

    /**
     * The three launch fields are read as strings from the same Bundle; with null extras all three
     * are null, and auto_launch keeps whatever string the caller stored rather than a formatted
     * Boolean.
     */
    fun logIntentLaunch(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["launch_type"] = extras?.getString("launch_type")
        bundle["url_type"] = extras?.getString("url_type")
        bundle["auto_launch"] = extras?.getString("auto_launch")

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_intent_launch", bundle)
    }

    /**
     * Here auto_launch comes from a Boolean argument and is written as "true" or "false",
     * replacing any Bundle value of that key.
     */
    fun logIntentPageShow(extras: Bundle?, sku: String?, autoLaunch: Boolean) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku
        bundle["auto_launch"] = autoLaunch.toString()

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_intent_page_show", bundle)
    }

    fun logPendingDialogShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_pending_dialog_show", bundle)
    }

    /**
     * Duration is stored as a Long value, unlike most fields here, which are strings.
     */
    fun logPollingDialogClose(extras: Bundle?, duration: Long) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["duration"] = duration

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_polling_dialog_close", bundle)
    }

    fun logPollingDialogShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_polling_dialog_show", bundle)
    }

    fun logPollingTimeoutShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_polling_timeout_show", bundle)
    }

    fun logSuccessfulDialogShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_successful_dialog_show", bundle)
    }

    fun logUserInfoExitClick(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_user_info_exit_click", bundle)
    }

    fun logUserInfoExitDialogClickYes(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_user_info_exit_dialog_click_yes", bundle)
    }

    fun logUserInfoExitDialogShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_user_info_exit_dialog_show", bundle)
    }

    fun logUserInfoPageShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_user_info_page_show", bundle)
    }

    /**
     * The Boolean result is written as "success" or "failed", and errorMsg goes under "reason".
     */
    fun logUserInfoTokenPullResult(result: Boolean, errorMsg: String?, extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["result"] = if (result) "success" else "failed"
        bundle["reason"] = errorMsg

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_user_info_token_pull_result", bundle)
    }

    fun logWebviewPageShow(extras: Bundle?, sku: String?, url: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku
        bundle["url"] = url

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_webview_page_show", bundle)
    }

    /**
     * Each package name is read inside its own try, so an entry whose activityInfo is null is
     * skipped while the rest are kept; e.g. three entries with the second lacking activityInfo
     * give a two-name array.
     */
    fun logResolvedActivityList(list: List<ResolveInfo>?) {
        val bundle = commonParams()
        list?.let {
            try {
                val array = JsonArray()
                for (info in it) {
                    try {
                        array.add(info.activityInfo.packageName)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                bundle["resolve_packages"] = array.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_resolved_activity_list", bundle)
    }

    /**
     * fromPage is put after extrasToMap, so it replaces the Bundle's launch_source, even when
     * fromPage is null.
     */
    fun logSparePaymentLaunch(auto: Boolean, fromPage: String?, extras: Bundle?, backupChannel: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["is_auto"] = auto.toString()
        bundle["launch_source"] = fromPage
        bundle["backup_channel"] = backupChannel

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_spare_payment_launch", bundle)
    }

    /**
     * The Boolean result is written as "success" or "failed", and auto as "true" or "false".
     */
    fun logSparePaymentShowResult(result: Boolean,
                                  reason: String?,
                                  extras: Bundle?,
                                  backupChannel: String?,
                                  auto: Boolean) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["result"] = if (result) "success" else "failed"
        bundle["reason"] = reason
        bundle["backup_channel"] = backupChannel
        bundle["is_auto"] = auto.toString()

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_spare_payment_show_result", bundle)
    }

    fun logUpiSuccessfulDialogShow(extras: Bundle?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))


        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_upi_payment_successful_dialog_show", bundle)
    }

    /**
     * The caller chooses the event name; the same map, with bundle_id set after the common params,
     * is passed first to logEvent and then to logEventImmediately.
     */
    fun logBundleEvent(event: String, bundleIds: String) {
        val bundle = commonParams()
        val methods = PayIntermediary.requireCommonMethods()
        bundle["bundle_id"] = bundleIds
        methods.logEvent(event, bundle)
        methods.logEventImmediately(event, bundle)
    }

    fun logRevenueInCurrency(revenue: Double, currency: String, bundle: Map<String, Any>) {
    }

    fun logRevenue(revenue: Double, currency: String?, bundle: Map<String, Any?>) {
    }

    /**
     * A null item gives "empty_sku" and no "type" or "name" keys; old_skus is added only for a
     * non-empty list, e.g. ["a","b"] gives "a;b".
     */
    fun logBillingClick(
        item: SkuItem?,
        oldSkus: List<String>?,
        ready: Boolean,
        source: String?,
        root: String?,
        targetJid: String?,
        sourceType: String?,
    ) {
        val bundle = commonParams()
        if (item == null) {
            bundle["sku"] = "empty_sku"
        } else {
            bundle["type"] = item.type.toString()
            bundle["sku"] = item.productId
            bundle["name"] = item.title
        }
        if (!oldSkus.isNullOrEmpty()) {
            bundle["old_skus"] = joinSkus(oldSkus)
        }
        bundle["source"] = source
        bundle["is_ready"] = ready.toString()
        bundle["root"] = root
        bundle["target_jid"] = targetJid
        bundle["source_type"] = sourceType


        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_click", bundle)
    }

    /**
     * Only code 0 counts as "Success"; a null purchaseToken has a null code and so logs "Failure"
     * with an empty token.
     */
    fun logBillingConsume(purchaseToken: Result<String>?, source: String?, targetJid: String?, sourceType: String?) {
        val bundle = commonParams()
        bundle["result"] = if (purchaseToken?.code == 0) "Success" else "Failure"
        bundle["token"] = purchaseToken?.value ?: ""
        bundle["source"] = source
        bundle["target_jid"] = targetJid
        bundle["source_type"] = sourceType

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_consume", bundle)
    }

    fun logBillingDisconnected(source: String?) {
        val params = commonParams()
        params["source"] = source

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_disconnected", params)
    }

    /**
     * Uses the first entry in the map's iteration order; when purchase is null, "result" becomes
     * the string "null" because a null Boolean? is converted by toString(), and "desc" is omitted.
     */
    fun logBillingPurchase(
        purchase: Result<Map<String, Purchase>>?,
        source: String?,
        price: String?,
        currency: String?,
        root: String?,
        targetJid: String?,
        sourceType: String?,
    ) {
        val bundle = commonParams()
        val data = purchase?.value
        // The size check is needed because iterator().next() throws on an empty map.
        val item = if (data != null && data.size > 0) {
            data.entries.iterator().next().value
        } else {
            null
        }
        if (item != null) {
            // Only the first SKU is logged; an empty list leaves "sku" unset, which avoids an
            // index error.
            if(item.skus.isNotEmpty()){
                bundle["sku"] = item.skus[0]
            }
            bundle["orderId"] = item.orderId
            bundle["token"] = item.purchaseToken
            bundle["purchase_time"] = item.purchaseTime.toString()
            bundle["auto_renewing"] = item.isAutoRenewing.toString()
        }
        bundle["result"] = purchase?.isSuccess.toString()

        if (purchase != null) {
            bundle["desc"] = PurchaseManager.responseCodeName(purchase.code)
        }
        bundle["source"] = source
        bundle["price"] = price
        bundle["currency"] = currency
        bundle["root"] = root
        bundle["target_jid"] = targetJid
        bundle["source_type"] = sourceType

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_purchase", bundle)
    }

    /**
     * Records the success flag and the numeric response code, both converted to strings.
     */
    fun logBillingSetup(result: Result<*>, source: String?, targetJid: String?) {
        val bundle = commonParams()
        bundle["result"] = result.isSuccess.toString()
        bundle["response"] = result.code.toString()
        bundle["source"] = source
        bundle["target_jid"] = targetJid

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_setup", bundle)
    }

    /**
     * The result label comes from PurchaseVerifier.isPurchaseSuccess(response); owner_type is ""
     * for a null response, and desc is "null_response" or the status, e.g. status 5 gives
     * "status:5".
     */
    fun logBillingVerify(
        purchase: Purchase,
        response: IabVerifyResponse?,
        source: String?,
        price: String?,
        currency: String?,
        root: String?,
        storyId: String?,
        step: String?,
        targetJid: String?,
        type: String?,
    ) {
        val bundle = commonParams()
        bundle["result"] = if (PurchaseVerifier.isPurchaseSuccess(response)) "Success" else "Failure"
        bundle["owner_type"] = ownerTypeDesc(response)
        bundle["desc"] = if (response == null) {
            "null_response"
        } else {
            String.format(Locale.US, "status:%d", response.status)
        }
        // The guard avoids indexing an empty SKU list; in that case "sku" is simply absent.
        if(purchase.skus.isNotEmpty()){
            bundle["sku"] = purchase.skus[0]
        }
        bundle["token"] = purchase.purchaseToken
        bundle["orderId"] = purchase.orderId
        // Purchase time is written as the decimal string of the Purchase's long value.
        bundle["purchase_time"] = purchase.purchaseTime.toString()
        bundle["source"] = source
        bundle["my_coins"] = PayIntermediary.getTimestamp()
        bundle["price"] = price
        bundle["currency"] = currency
        bundle["root"] = root
        bundle["story_id"] = storyId
        bundle["step"] = step
        bundle["type"] = type
        bundle["target_jid"] = targetJid

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_billing_verify", bundle)
    }

    fun logChoosePayAppClick(extras: Bundle?, sku: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_choose_app_click", bundle)
    }

    fun logChoosePayAppPageShow(extras: Bundle?, sku: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_choose_app_page_show", bundle)
    }

    fun logDirectLaunchPayment(sku: String?, extras: Bundle?, reason: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku
        bundle["reason"] = reason

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_direct_launch_payment", bundle)
    }

    /**
     * The caller's map is logged as is, with no common params added.
     */
    fun logPurchase(bundle: Map<String, Any?>) {
        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_purchase", bundle)
    }

    /**
     * Same per-entry package collection as logResolvedActivityList, plus the url and, when an
     * order is given, its channel name and type.
     */
    fun logIntentResolvedPackages(list: List<ResolveInfo>?, url: String?, channel: OrderInfo2?) {
        val bundle = commonParams()
        list?.let {
            try {
                val array = JsonArray()
                for (info in it) {
                    try {
                        array.add(info.activityInfo.packageName)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                bundle["resolve_packages"] = array.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        bundle["url"] = url
        channel?.let {
            bundle["channel_name"] = it.channelName
            bundle["channel_type"] = it.channelType
        }
        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_intent_resolved_packages", bundle)
    }

    /**
     * Package names are already strings, so only the add itself is guarded; a null list leaves
     * "resolve_packages" unset.
     */
    fun logIntentSupportPackages(list: List<String>?, url: String?, channel: OrderInfo2?) {
        val bundle = commonParams()
        list?.let {
            try {
                val array = JsonArray()
                for (info in it) {
                    try {
                        array.add(info)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                bundle["resolve_packages"] = array.toString()
            } catch (e: Throwable) {
                // ignore
            }
        }
        bundle["url"] = url
        channel?.let {
            bundle["channel_name"] = it.channelName
            bundle["channel_type"] = it.channelType
        }
        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_intent_support_packages", bundle)
    }

    /**
     * "payment_channel" is always set: "[]" for a null list, "" if building the array failed.
     */
    fun logMainPaymentPageShow(sku: String?, source: String?, root: String?, channels: List<PaymentHandler>?) {
        val bundle = commonParams()
        bundle["sku"] = sku
        bundle["source"] = source
        bundle["root"] = root
        bundle["payment_channel"] = channelsToJson(channels)

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_main_payment_page_show", bundle)
    }

    /**
     * The explicit sku replaces any "sku" from the Bundle.
     */
    fun logStartMethodClick(extras: Bundle?, sku: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_start_method_click", bundle)
    }

    /**
     * As with the other SKU-carrying events, the argument is put last and so overrides the Bundle
     * value.
     */
    fun logNotInstalledApp(extras: Bundle?, sku: String?) {
        val bundle = commonParams()
        bundle.putAll(extrasToMap(extras))
        bundle["sku"] = sku

        val methods = PayIntermediary.requireCommonMethods()
        methods.logEvent("event_payment_not_installed_app", bundle)
    }
}
