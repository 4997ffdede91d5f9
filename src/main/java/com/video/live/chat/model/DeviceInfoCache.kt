/*
 * Gathers device data into one DeviceCachedInfo and serves it through plain getters: ids,
 * telephony and locale values, build fields, time zone, configured currency and display metrics.
 * The cachedInfo getter is synchronized and builds the object on its first read. Because
 * buildCachedInfo throws on the main looper, that first read and every rebuildCachedInfo call must
 * happen on a background thread. getImei and getOaid skip the cache and ask DensityUtil on every
 * call. The companion separately stores Play install referrer campaign fields in Configuration2.
 */
package com.video.live.chat.model

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.config2.Configuration2
import app.pay.core.PayIntermediary
import app.activity.support.DeviceUtils
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import common.util.DensityUtil
import java.util.Calendar
import java.util.Locale

/**
 * 设备信息，放在异步回调中
 * 运行时间长内容基本不变的的快速获取
 */
class DeviceInfoCache private constructor() {
    private val cacheName = "DeviceInfoCache"

    /**
     * Reads from the snapshot. Only when the id is empty and force is true does it query
     * DeviceUtils again and store the result back.
     */
    fun getAndroidId(force: Boolean): String? {
        var androidId = cachedInfo!!.androidId
        if (isNullOrEmpty(androidId) && force) {
            androidId = orEmpty(DeviceUtils.getDeviceId(PayIntermediary.getApplication()))
            cachedInfo!!.androidId = androidId
        }
        "androidId = $androidId"
        return androidId
    }

    private var cachedInfo: DeviceCachedInfo? = null
        /**
         * Concurrent first reads build the snapshot once. The callers' !! relies on this getter:
         * buildCachedInfo either returns an object or throws, so a null is never returned.
         */
        @Synchronized
        get() {
            if (field == null) {
                field = buildCachedInfo(PayIntermediary.getApplication())
            }
            return field
        }

    private fun buildCachedInfo(context: Context): DeviceCachedInfo {
        // Compares the current thread's Looper with the main one. A worker thread without a Looper
        // gets null and passes.
        if (isOnMainThread()) {
            throw RuntimeException("buildCachedInfo must be run on a non-ui thread")
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val cachedInfo = DeviceCachedInfo()

        cachedInfo.androidId = orEmpty(DeviceUtils.getDeviceId(context))
        cachedInfo.configLanguage = orEmpty(DeviceUtils.getLocale(context))
        cachedInfo.networkOperatorName = orEmpty(manager.networkOperatorName)
        cachedInfo.networkCountryIso = orEmpty(manager.networkCountryIso)
        cachedInfo.phoneType = DeviceUtils.getNetworkType()
        cachedInfo.deviceCountry = orEmpty(DeviceUtils.getCountryCode())

        cachedInfo.fingerprint = Build.FINGERPRINT
        cachedInfo.placeholder = ""
        // This is the JVM default locale's language code, such as "en". It is distinct from
        // configLanguage, which DeviceUtils reads from the context.
        cachedInfo.language = orEmpty(Locale.getDefault().language)
        cachedInfo.macAddress = orEmpty(DeviceUtils.getMacAddress("wlan0"))
        cachedInfo.model = Build.MODEL
        cachedInfo.osVersion = Build.VERSION.RELEASE
        cachedInfo.product = Build.PRODUCT
        cachedInfo.sdkVersion = Build.VERSION.SDK_INT
        cachedInfo.manufacturer = Build.MANUFACTURER
        val timeZoneId = Calendar.getInstance().timeZone.id
        cachedInfo.timeZoneId = orEmpty(timeZoneId)
        // rawOffset is the standard UTC offset in milliseconds without daylight saving, e.g. UTC+8
        // gives 28800000.
        cachedInfo.rawOffset = Calendar.getInstance().timeZone.rawOffset
        // The currency comes from remote configuration and falls back to an empty string when the
        // key is absent.
        cachedInfo.currency = Configuration2.getInstance().getString("gp_currency", "")
        val displayMetrics = context.resources.displayMetrics
        cachedInfo.densityDpi = displayMetrics.densityDpi
        cachedInfo.heightPixels = displayMetrics.heightPixels
        cachedInfo.widthPixels = displayMetrics.widthPixels
        return cachedInfo
    }

    private inner class DeviceCachedInfo {
        var androidId: String? = null
        var configLanguage: String? = null
        var networkOperatorName // 运营商
                : String? = null
        var networkCountryIso // 国家ISO
                : String? = null
        var phoneType = 0
        var deviceCountry // SDK 内部获取到的国家代码
                : String? = null

        var fingerprint: String? = null
        var placeholder: String? = null
        var language: String? = null
        var macAddress: String? = null
        var model: String? = null
        var osVersion: String? = null
        var product: String? = null
        var sdkVersion = 0
        var manufacturer: String? = null
        var timeZoneId: String? = null
        var rawOffset = 0
        var currency: String? = null
        var heightPixels = 0
        var widthPixels = 0
        var densityDpi = 0
    }

    /**
     * The parameter is non-null, so this only maps an empty value to the literal "" and never
     * handles null.
     */
    private fun orEmpty(`val`: String): String {
        return if (TextUtils.isEmpty(`val`)) "" else `val`
    }

    val configLanguage: String?
        get() = cachedInfo!!.configLanguage

    val deviceCountry: String?
        get() = cachedInfo!!.deviceCountry

    val densityDpi: Int
        get() = cachedInfo!!.densityDpi

    /**
     * The new snapshot is fully built before it replaces the old one, so readers keep the previous
     * object until the assignment. The returned text is DeviceCachedInfo's default Object
     * toString, since the class does not override it.
     */
    fun rebuildCachedInfo(): String {
        val info = buildCachedInfo(PayIntermediary.getApplication())
        cachedInfo = info
        return info.toString()
    }

    private fun isNullOrEmpty(value: String?): Boolean {
        return TextUtils.isEmpty(value) || TextUtils.equals(value, "")
    }

    fun getFingerprint(): String? {
        return cachedInfo!!.fingerprint
    }

    fun getCurrency(): String? {
        return cachedInfo!!.currency
    }

    fun getPlaceholder(): String? {
        return cachedInfo!!.placeholder
    }

    val language: String?
        get() = cachedInfo!!.language

    fun getModel(): String? {
        return cachedInfo!!.model
    }

    fun getNetworkCountryIso(): String? {
        return cachedInfo!!.networkCountryIso
    }

    fun getHeightPixels(): Int {
        return cachedInfo!!.heightPixels
    }

    fun getWidthPixels(): Int {
        return cachedInfo!!.widthPixels
    }

    fun getSdkVersion(): Int {
        return cachedInfo!!.sdkVersion
    }

    val timeZoneId: String?
        get() = cachedInfo!!.timeZoneId

    fun getRawOffset(): Int {
        return cachedInfo!!.rawOffset
    }

    fun getManufacturer(): String? {
        return cachedInfo!!.manufacturer
    }

    private fun isOnMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Not cached: each call queries DensityUtil, and null becomes an empty string.
     */
    fun getImei(): String? {
        return DensityUtil.getImei(PayIntermediary.getApplication()) ?: ""
    }

    fun getMacAddress(): String? {
        return cachedInfo!!.macAddress
    }

    /**
     * Like getImei, this is read fresh on each call, and null is returned as "".
     */
    fun getOaid(): String? {
        return DensityUtil.getOaid(PayIntermediary.getApplication()) ?: ""
    }

    fun getOperator(): String? {
        return cachedInfo!!.networkOperatorName
    }

    fun getNetworkType(): Int {
        return cachedInfo!!.phoneType
    }

    fun getProduct(): String? {
        return cachedInfo!!.product
    }

    companion object {
        @JvmStatic
        val instance: DeviceInfoCache by lazy { DeviceInfoCache() }

        /**
         * Reads the Play install referrer once and keeps its campaign as the ad channel the
         * requests send (utm_source, utm_campaign, utm_content). Without Play nothing is kept.
         */
        @JvmStatic
        fun getInstallReferrer() {
            val config = Configuration2.getInstance()
            // Skips the lookup once a non-empty network value is stored. If an earlier read saved
            // an empty utm_source, the next call queries the referrer again.
            if (!config.getString("ad_channel_net_work", "").isNullOrEmpty()) return
            val client = InstallReferrerClient.newBuilder(PayIntermediary.getApplication()).build()
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        // Prefixing "?" lets Uri parse the raw referrer as a query string, e.g.
                        // "utm_source=google-play&utm_medium=organic" yields utm_source
                        // "google-play". Missing parameters are stored as "".
                        val referrer = Uri.parse("?" + client.installReferrer.installReferrer)
                        config.putString2("ad_channel_net_work", referrer.getQueryParameter("utm_source") ?: "")
                        config.putString2("ad_channel_campaign", referrer.getQueryParameter("utm_campaign") ?: "")
                        config.putString2("ad_channel_ad_group", referrer.getQueryParameter("utm_content") ?: "")
                    }
                    // The connection is closed after any setup result, whether OK or not, so a
                    // failed response is never retried within this call.
                    client.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
    }
}
