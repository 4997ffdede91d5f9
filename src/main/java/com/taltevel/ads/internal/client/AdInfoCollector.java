/*
 * Reads the values that fill AdClientInfo and AdDeviceInfo from the Android context, build
 * constants and PackageUtils helpers. Each collect method builds a fresh object on every call and
 * returns it, and nothing is kept between calls.
 */
package com.taltevel.ads.internal.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.taltevel.ads.internal.utils.PackageUtils;

import java.util.Calendar;
import java.util.Locale;

public class AdInfoCollector {
    /**
     * All steps share one try block. If a step throws, the setters after it are skipped and a
     * partly filled object is still returned, with the fields not reached left at their defaults.
     * The file hash has its own try block, so its failure does not skip the signature and
     * installer steps.
     */
    public static AdClientInfo collectClientInfo(Context context, String channel) {
        AdClientInfo adClientInfo = new AdClientInfo();

        try {
            int userGroupId = PackageUtils.getRandomIdBucket(context);
            adClientInfo.setUserGroupId(userGroupId);

            // collect information
            adClientInfo.setPkgName(context.getPackageName());
            adClientInfo.setChannel(channel);
            adClientInfo.setVersionCode(PackageUtils.getVersionCode(context));
            adClientInfo.setVersionName(PackageUtils.getVersionName(context));
            adClientInfo.setAdSDKVersion("7.0.14");
            // This path always marks the client as integrating the SDK and sets a fixed SDK
            // version string.
            adClientInfo.setIsAdSDK(true);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                final String strFileMD5 = PackageUtils.getApkHash(packageInfo);
                adClientInfo.setFileMD5(strFileMD5);
            } catch (Exception e) {
            }

            adClientInfo.setSignatureMD5(PackageUtils.getSignatureHash(context));
            // getInstallerPackageName can return null, and AdClientInfo.toJson then leaves the key
            // out.
            adClientInfo.setInstallerPackageName(context.getPackageManager().getInstallerPackageName(context.getPackageName()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adClientInfo;
    }

    /**
     * Unlike collectClientInfo, this method has no try block. An exception from PackageUtils or
     * the system services reaches the caller, and no object is returned.
     */
    public static AdDeviceInfo collectDeviceInfo(Context context) {
        AdDeviceInfo deviceInfo = new AdDeviceInfo();
        // collect information
        {
            deviceInfo.setAndroidAdId(PackageUtils.getAdvertisingId(context));
            deviceInfo.setAndroidId(PackageUtils.getAndroidId(context));
            deviceInfo.setClientIP(PackageUtils.getLocalIpAddress());
        }

        // configuration
        {
            Locale locale = context.getResources().getConfiguration().locale;
            // Configuration.locale can be null, so the process default locale takes its place.
            if (locale == null) {
                locale = Locale.getDefault();
            }
            deviceInfo.setConfigLanguage(locale.toString());

            TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceCountry = telephoneManager.getSimCountryIso();

            // The SIM country comes first. If it is empty, the locale's country is used, so en_US
            // gives US. The SIM value is upper-cased to match, while the network country below is
            // passed on exactly as the system returns it.
            if (TextUtils.isEmpty(deviceCountry)) {
                deviceCountry = locale.getCountry();
            } else {
                deviceCountry = deviceCountry.toUpperCase();
            }

            deviceInfo.setNetCarrier(telephoneManager.getNetworkOperatorName());
            deviceInfo.setNetworkCountry(telephoneManager.getNetworkCountryIso());
            deviceInfo.setNetworkType(telephoneManager.getNetworkType());
            deviceInfo.setDeviceCountry(deviceCountry);
        }

        // others
        {
            deviceInfo.setFingerprint(Build.FINGERPRINT);
            // location
            {
                // Latitude and longitude stay at 0.0 when PackageUtils returns no pair.
                Pair<Double, Double> location = PackageUtils.getLatLngPair(context);
                if (location != null) {
                    deviceInfo.setLatitude(location.first);
                    deviceInfo.setLongitude(location.second);
                }
            }
            deviceInfo.setUserAgent(PackageUtils.getUserAgent(context));
            deviceInfo.setLocalLanguage(Locale.getDefault().getLanguage());
            // The MAC is always sent as an empty string; no hardware address is read.
            deviceInfo.setMac("");
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
            deviceInfo.setProduct(Build.PRODUCT);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            deviceInfo.setResolutionHeight(displayMetrics.heightPixels);
            deviceInfo.setResolutionWidth(displayMetrics.widthPixels);
            deviceInfo.setSdkInt(android.os.Build.VERSION.SDK_INT);
            deviceInfo.setTimezoneId(Calendar.getInstance().getTimeZone().getID());
            // getRawOffset ignores daylight saving, so a zone at UTC-5 reports -18000000 in both
            // summer and winter.
            deviceInfo.setTimezoneOffset(Calendar.getInstance().getTimeZone().getRawOffset());
            deviceInfo.setUserAgent(PackageUtils.getUserAgent(context));
            deviceInfo.setVendor(Build.MANUFACTURER);
            // Turns the boolean into the 1/0 int that AdDeviceInfo stores.
            deviceInfo.setRTL(PackageUtils.isRtlLayout() ? 1 : 0);
        }

        return deviceInfo;
    }
}
