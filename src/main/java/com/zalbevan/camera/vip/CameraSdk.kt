package com.zalbevan.camera.vip

import android.app.Application
import common.util.DensityUtil
import d.a.j_2
import app.callback.CommonInfo
import app.callback.CommonMethods
import app.pay.core.PayIntermediary
import app.billing.proto.MainInfoResponse
import app.billing.proto.PayCommonInfo

object CameraSdk {

    /**
     * These callbacks are handed to the payment layer. They log nothing, return no session and
     * always report not ready.
     */
    class SdkCallbacks : CommonMethods {
        override fun getConfig(): PayCommonInfo = PayCommonInfo()

        override fun getSession(): MainInfoResponse? = null

        override fun logEvent(event: String, eventParameter: MutableMap<String, Any>?) {}

        override fun logEventImmediately(event: String, eventParameter: MutableMap<String, Any>) {}

        override fun flush() {}

        override fun getStringAsync(ccApi: String): j_2<String> {
            return j_2.q(ccApi)
        }

        override fun isReady(): Boolean = false

    }

    fun init(context: Application) {
        // Every value here is fixed except the app id, which is read from the context.
        val commonInfo = CommonInfo(DensityUtil.getAppId(context), "B1", "com.zalbevan.camera", 7, "1.0.4176")
        PayIntermediary.init(context, SdkCallbacks(), commonInfo)
    }
}
