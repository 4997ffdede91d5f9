package app.network

import app.billing.proto.AdInfo
import app.billing.proto.DeviceInfo2
import app.billing.proto.PayCommonInfo
import app.config.ConfigPreferences
import app.pay.core.PayIntermediary
import com.video.live.chat.model.ClientInfoCache
import com.video.live.chat.model.DeviceInfoCache

abstract class BaseRequestBuilder<P> {

    /**
     * Builds a new AdInfo on each call. The preference values are read at call time, so values
     * saved later show up in the next request.
     */
    open fun buildAdInfo(): AdInfo {
        val clientInfo = ClientInfoCache.getLazyInstance()
        val info = AdInfo()
        info.channel = clientInfo.channel
        info.pkgName = clientInfo.pkgName
        info.signatureMd5 = clientInfo.getSignatureMd5(true)
        info.versionName = clientInfo.versionName
        info.versionCode = clientInfo.versionCode
        info.installerPackageName = clientInfo.installerPackageName
        info.userGroupId = clientInfo.userGroupId
        // Each key that was never stored is sent as an empty string.
        info.adChannelNetWork = ConfigPreferences.getInstance().getString("ad_channel_net_work", "")
        info.adChannelCampaign = ConfigPreferences.getInstance().getString("ad_channel_campaign", "")
        info.adChannelAdGroup = ConfigPreferences.getInstance().getString("ad_channel_ad_group", "")
        // Fixed at 1 for every request built here.
        info.channelType = 1
        return info
    }


    /**
     * Also builds a new message per call. Every field except os and adid comes from
     * DeviceInfoCache.
     */
    open fun buildDeviceInfo(): DeviceInfo2 {
        val info = DeviceInfoCache.getLazyInstance()
        val device = DeviceInfo2()
        device.os = "android"
        device.androidId = info.getAndroidId(true)
        device.deviceCountry = info.deviceCountry2
        device.networkCountryIso = info.networkCountryIso
        device.configLanguage = info.configLanguage2
        device.model = info.model
        device.manufacturer = info.manufacturer
        device.fingerprint = info.fingerprint
        device.language = info.language4
        device.sdkVersion = info.sdkVersion
        device.placeholder = info.placeholder
        device.timeZoneId = info.timeZoneId
        device.rawOffset = info.rawOffset2
        device.currency = info.currency
        device.densityDpi = info.densityDpi
        device.heightPixels = info.heightPixels
        device.widthPixels = info.widthPixels
        // adid is read from preferences rather than DeviceInfoCache. It is empty until
        // "android_adid" has been stored.
        device.adid = ConfigPreferences.getInstance().getString("android_adid", "")
        return device
    }

    /**
     * Delegates to the common methods registered with PayIntermediary, so those must be set up
     * before any request that carries commonInfo is built.
     */
    open fun buildCommonMethods(): PayCommonInfo {
        return PayIntermediary.requireCommonMethods().getCommonInfo()
    }
}
