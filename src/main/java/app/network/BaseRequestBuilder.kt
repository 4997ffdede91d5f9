/*
 * Supplies the ad, device and common-info sections that the payment request bodies embed. Each
 * call builds a new message from the current cached client and device values plus Configuration2
 * keys, so every request carries values read at that moment. Subclasses may override each part.
 */
package app.network

import app.billing.proto.AdInfo
import app.billing.proto.DeviceInfo2
import app.billing.proto.PayCommonInfo
import app.config2.Configuration2
import app.pay.core.PayIntermediary
import com.video.live.chat.model.ClientInfoCache
import com.video.live.chat.model.DeviceInfoCache

abstract class BaseRequestBuilder<P> {

    /**
     * If the three ad-channel keys are missing from Configuration2, those fields are empty
     * strings. channelType is always 1.
     */
    open fun buildAdInfo(): AdInfo {
        val clientInfo = ClientInfoCache.instance
        val info = AdInfo()
        info.channel = clientInfo.channel
        info.pkgName = clientInfo.pkgName
        info.signatureMd5 = clientInfo.getSignatureMd5(true)
        info.versionName = clientInfo.versionName
        info.versionCode = clientInfo.versionCode
        info.installerPackageName = clientInfo.installerPackageName
        info.userGroupId = clientInfo.userGroupId
        info.adChannelNetWork = Configuration2.getInstance().getString("ad_channel_net_work", "")
        info.adChannelCampaign = Configuration2.getInstance().getString("ad_channel_campaign", "")
        info.adChannelAdGroup = Configuration2.getInstance().getString("ad_channel_ad_group", "")
        info.channelType = 1
        return info
    }


    open fun buildDeviceInfo(): DeviceInfo2 {
        val info = DeviceInfoCache.instance
        val device = DeviceInfo2()
        // The OS is always "android". The remaining fields are copied from DeviceInfoCache as it
        // stands at call time.
        device.os = "android"
        device.androidId = info.getAndroidId(true)
        device.deviceCountry = info.deviceCountry
        device.networkCountryIso = info.getNetworkCountryIso()
        device.configLanguage = info.configLanguage
        device.model = info.getModel()
        device.manufacturer = info.getManufacturer()
        device.fingerprint = info.getFingerprint()
        device.language = info.language
        device.sdkVersion = info.getSdkVersion()
        device.placeholder = info.getPlaceholder()
        device.timeZoneId = info.timeZoneId
        device.rawOffset = info.getRawOffset()
        device.currency = info.getCurrency()
        device.densityDpi = info.densityDpi
        device.heightPixels = info.getHeightPixels()
        device.widthPixels = info.getWidthPixels()
        // The advertising ID comes from Configuration2, not from the device cache, and is empty
        // when the key is unset.
        device.adid = Configuration2.getInstance().getString("android_adid", "")
        return device
    }

    open fun buildCommonMethods(): PayCommonInfo {
        // Reads the config from the common methods registered with PayIntermediary at the time of
        // the call.
        return PayIntermediary.requireCommonMethods().config
    }
}
