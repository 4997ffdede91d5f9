/*
 * Holds the state of the user-info page: the page config, sku and channel parsed from the launch
 * intent, the analytics bundle, the token fetched for the page and the result the page reports.
 * parseIntent must run first, because fullUrl and isMandatory come from config and stay null or
 * false without it. requestToken posts into tokenData, which the activity observes, and setResult
 * records the page's outcome, which finish reads later.
 */
package com.video.live.chat.billing.ui.userInfo

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callback.PaymentAnalytics
import app.pay.core.PayIntermediary
import app.billing.proto.FillUserInfoPageConfig
import app.network.PaymentRepository
import app.network.RxUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import app.activity.support.DeviceUtils
import app.activity.support.LocaleHelper

class FillUserInfoViewModel : ViewModel() {
    var config: FillUserInfoPageConfig? = null
        private set
    private var sku: String? = null
    private var paymentChannel: String? = null
    private var channelType: String? = null
    var bundle: Bundle? = null
        private set

    /**
     * Query values are joined as they are, so a null sku appears as the text null. An empty or
     * null url gives null, which leaves the activity's page unloaded.
     */
    private fun buildUrlWithParams(url: String?,
        sku: String?,
        paymentMethod: String?,
        channelType: String?
    ): String? {
        val intermediary = PayIntermediary
        val commonInfo = intermediary.getCommonInfo()
        return if (TextUtils.isEmpty(url)) {
            null
        } else url + "?" +
                "plat=android&" +
                "jid=" + intermediary.getJid() + "&" +
                "lang=" + LocaleHelper.getInstance().locale.language + "&" +
                "country=" + DeviceUtils.getCountryCode() + "&" +
                "packageName=" + commonInfo.pkgName + "&" +
                "versionCode=" + commonInfo.versionCode + "&" +
                "sku=" + sku + "&" +
                "channelName=" + paymentMethod + "&" +
                "channelType=" + channelType + "&" +
                "isMandatory=" + isMandatory
    }

    val fullUrl: String?
        get() = if (config == null) {
            null
        } else buildUrlWithParams(config!!.url, sku, paymentChannel, channelType)

    fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        config = intent.getParcelableExtra("payload")
        sku = intent.getStringExtra("sku")
        paymentChannel = intent.getStringExtra("payment_channel")
        channelType = intent.getStringExtra("channel_type")
        // A fresh Bundle stands in when none was passed, so bundle is non-null after this; the sku
        // is added so analytics and the success path can read it.
        bundle = intent.getBundleExtra("bundle") ?: Bundle()
        if (bundle != null) {
            bundle!!.putString("sku", sku)
        }
        PaymentAnalytics.logUserInfoPageShow(bundle)
    }

    val isMandatory: Boolean
        get() = config != null && config!!.isMandatory

    fun requestToken(lifecycle: LifecycleTransformer<*>?) {
        RxUtils.subscribeWithLifecycle(
            PaymentRepository.queryPaymentHistory(),
            lifecycle,
            { token ->
                PaymentAnalytics.logUserInfoTokenPullResult(true, null, bundle)
                "getToken:$token"
                // Only a response with code 1 yields its token. Any other code, a null response or
                // an error posts an empty string, which the activity treats as failure.
                tokenData.postValue(if (token != null && token.code == 1) token.token else "")
            }, { throwable ->
                PaymentAnalytics.logUserInfoTokenPullResult(false, throwable.toString(), bundle)
                tokenData.postValue("")
            }
        )
    }

    @JvmField
    val tokenData = MutableLiveData<String?>()
    private var updated = false

    /**
     * Called on the UI thread when the page reports; a later report overwrites an earlier one.
     */
    fun setResult(updated: Boolean, reason: String?) {
        this.updated = updated
        this.reason = reason
    }

    val isUpdated: Boolean
        get() = updated

    var reason: String? = null
        private set
}
