/*
 * Builds the request messages sent to the backend, and each message carries a freshly built device
 * section and system section. buildDeviceInfo fills in app identity, a fixed channel, the version,
 * the platform, the installer package and stored ad attribution values. buildSystemInfo copies
 * device, locale and screen details from DeviceInfoCache and adds the stored advertising ID. The
 * remaining builders pair those two sections and add a page count, an adjust ID or a receipt where
 * their message has such a field.
 */
package com.zalbevan.camera.cache;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.media.DeviceInfo;
import com.zalbevan.camera.media.ExchangeActiveRequest;
import com.zalbevan.camera.media.ExchangeVerifyRequest;
import com.zalbevan.camera.media.PairRecord;
import com.zalbevan.camera.media.SessionRecord;
import com.zalbevan.camera.media.SystemInfo;
import com.zalbevan.camera.utility.TextHelper;

import com.video.live.chat.model.DeviceInfoCache;

import app.config2.Configuration2;
import common.util.DensityUtil;

public class RequestFactory {
    /**
     * Each call rebuilds both sections, so every request reflects the preference values current
     * when it is built.
     */
    public static ExchangeActiveRequest buildReport(String adjustId) {
        ExchangeActiveRequest request = new ExchangeActiveRequest();
        request.deviceInfo = buildDeviceInfo();
        request.systemInfo = buildSystemInfo();
        request.adjustId = adjustId;
        return request;
    }

    public static DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The channel, package name, version name and version code are fixed literals rather than
        // values read from the installed package.
        deviceInfo.channel = "B1";
        deviceInfo.packageName = "com.zalbevan.camera";
        deviceInfo.clientId = TextHelper.fillNull(DensityUtil.getClientId(CameraApp.getInstance()));
        deviceInfo.versionName = "1.0.4176";
        deviceInfo.versionCode = 7;
        // The platform returns null when no installer is recorded; the result goes through
        // fillNull before it is stored.
        deviceInfo.installerPackage = TextHelper.fillNull(CameraApp.getInstance().getPackageManager().getInstallerPackageName(CameraApp.getInstance().getPackageName()));
        deviceInfo.clientState = DensityUtil.getClientState(CameraApp.getInstance());
        // These three values are read from the Configuration2 store, so they reflect whatever
        // attribution values were last saved there.
        deviceInfo.adNetwork = Configuration2.getInstance().getStringPref("ad_channel_net_work");
        deviceInfo.adCampaign = Configuration2.getInstance().getStringPref("ad_channel_campaign");
        deviceInfo.adGroup = Configuration2.getInstance().getStringPref("ad_channel_ad_group");
        deviceInfo.platform = 1;
        return deviceInfo;
    }

    public static SystemInfo buildSystemInfo()  {
        TelephonyManager tm = (TelephonyManager) CameraApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = null;
        if (tm != null) {
            simCountry = tm.getNetworkCountryIso();
        }
        SystemInfo systemInfo = new SystemInfo();
        DeviceInfoCache cache = DeviceInfoCache.getInstance();
        systemInfo.os = "android";
        systemInfo.androidId = cache.getAndroidId(true);
        systemInfo.deviceCountry = cache.getDeviceCountry();
        systemInfo.networkCountryIso = cache.getNetworkCountryIso();
        systemInfo.configLanguage = cache.getConfigLanguage();
        systemInfo.model = cache.getModel();
        systemInfo.manufacturer = cache.getManufacturer();
        systemInfo.fingerprint = cache.getFingerprint();
        systemInfo.language = cache.getLanguage();
        systemInfo.sdkVersion = cache.getSdkVersion();
        systemInfo.placeholder = cache.getPlaceholder();
        systemInfo.timeZoneId = cache.getTimeZoneId();
        systemInfo.rawOffset = cache.getRawOffset();
        systemInfo.currency = cache.getCurrency();
        systemInfo.densityDpi = cache.getDensityDpi();
        systemInfo.heightPixels = cache.getHeightPixels();
        systemInfo.widthPixels = cache.getWidthPixels();
        // Falls back to an empty string when no advertising ID is stored under that key.
        systemInfo.advertisingId = Configuration2.getInstance().getString("android_adid", "");
        return systemInfo;
    }

    /**
     * buildBaseRequest, buildUserRequest, buildAppRequest and buildConfigRequest produce identical
     * records and differ only in the name used at the call site.
     */
    public static PairRecord buildBaseRequest() {
        PairRecord request = new PairRecord();
        request.primary = buildDeviceInfo();
        request.secondary = buildSystemInfo();
        return request;
    }
    /**
     * The page argument is stored in the record's count field.
     */
    public static SessionRecord buildPagedRequest(int page) {
        SessionRecord request = new SessionRecord();
        request.primary = buildDeviceInfo();
        request.secondary = buildSystemInfo();
        request.count = page;
        return request;
    }
    public static PairRecord buildUserRequest() {
        PairRecord request = new PairRecord();
        request.primary = buildDeviceInfo();
        request.secondary = buildSystemInfo();
        return request;
    }
    public static PairRecord buildAppRequest() {
        PairRecord request = new PairRecord();
        request.primary = buildDeviceInfo();
        request.secondary = buildSystemInfo();
        return request;
    }
    public static PairRecord buildConfigRequest() {
        PairRecord request = new PairRecord();
        request.primary = buildDeviceInfo();
        request.secondary = buildSystemInfo();
        return request;
    }


    /**
     * The receipt is passed through unchanged alongside the device and system sections.
     */
    public static ExchangeVerifyRequest buildKeyRequest(String receipt) {
        ExchangeVerifyRequest request = new ExchangeVerifyRequest();
        request.deviceInfo = buildDeviceInfo();
        request.systemInfo = buildSystemInfo();
        request.receipt = receipt;
        return request;
    }

}
