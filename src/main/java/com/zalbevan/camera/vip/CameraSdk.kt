package com.zalbevan.camera.vip

import android.app.Application
import common.util.DensityUtil
import io.reactivex.Observable
import app.callback.CommonInfo
import app.callback.CommonMethods
import app.pay.core.PayIntermediary
import app.billing.proto.MainInfoResponse
import app.billing.proto.PayCommonInfo
import com.zalbevan.camera.analytics.AnalyticsEvents
import com.zalbevan.camera.cache.ControlCenter

object CameraSdk {

    /**
     * These callbacks are handed to the payment layer. Events go to the app's analytics and each
     * api name is looked up in the control center's api list; there is no session and the host
     * always reports not ready.
     */
    class SdkCallbacks : CommonMethods {
        override val config: PayCommonInfo
            get() = PayCommonInfo()

        override val session: MainInfoResponse?
            get() = null

        override fun logEvent(name: String, extra: Map<String, Any?>?) {
            AnalyticsEvents.sendEvent(name, HashMap<String, Any>().apply { extra?.forEach { (k, v) -> if (v != null) put(k, v) } })
        }

        override fun logEventImmediately(name: String?, params: Map<String, Any?>?) {
            logEvent(name ?: return, params)
        }

        override fun flush() {}

        override fun getStringAsync(key: String?): Observable<String> {
            return Observable.create { emitter ->
                ControlCenter.fetch(key).subscribe({ url -> emitter.onNext(url); emitter.onComplete() }) { e -> emitter.onError(e) }
            }
        }

        override fun isReady(): Boolean = false

        override fun isSubsVerifyDisabled(): Boolean = false

        override fun refresh() {}
    }

    fun init(context: Application) {
        // Every value here is fixed except the app id, which is read from the context.
        val commonInfo = CommonInfo(DensityUtil.getAppId(context), "B1", "com.zalbevan.camera", 7, "1.0.4176")
        PayIntermediary.init(context, SdkCallbacks(), commonInfo)
        // the app has no account: its user is the device, as the app's server knows it
        PayIntermediary.setJid(DensityUtil.getAndroidId(context) ?: "")
    }
}
