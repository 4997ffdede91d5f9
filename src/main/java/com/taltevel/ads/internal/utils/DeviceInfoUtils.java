/*
 * Collects a snapshot of device, locale, network, screen, location and browser properties into one
 * DeviceInfoData object and exposes it as JSON. The singleton from getInstance holds that object.
 * toJson calls the synchronized getCachedInfo, which builds the object once through
 * buildCachedInfo using the global app context and returns the same object afterwards.
 * buildCachedInfo takes each value from a private static helper or from Build, and passes most
 * strings through nonNull so absent values become empty strings. The user agent is cached
 * separately in a static field shared by all callers of getUserAgent, and reading it may need a
 * hop to the main thread.
 */
package com.taltevel.ads.internal.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taltevel.ads.AdsGlobals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Building the cached device info must run on a background thread; it throws when
 * started on the main thread.
 */

public class DeviceInfoUtils {
    /**
     * Created at most once, under the class lock in getInstance.
     */
    private static DeviceInfoUtils instance;
    /**
     * Null until the first toJson call. getCachedInfo then sets it once and never clears it, so
     * later calls see the same values even if the device state changes.
     */
    private DeviceInfoData cachedInfo;

    /**
     * Shared by every getUserAgent call; a null or empty value means the agent still has to be
     * fetched.
     */
    private static String userAgentCache = null;

    /**
     * Maps both null and empty input to "", so the snapshot fields receive a string instead of
     * null.
     */
    private String nonNull(String input){
        return TextUtils.isEmpty(input)?"":input;
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private DeviceInfoUtils() {

    }

    /**
     * Builds the snapshot from scratch on each call, reading every value at call time;
     * getCachedInfo makes sure this runs only once per instance.
     */
    private DeviceInfoData buildCachedInfo(Context context) {
        if (isOnMainThread()) {
            throw new RuntimeException("buildCachedInfo must be run on a non-ui thread");

        }
        // When this is null, the three carrier fields are left unset: netCarrier and
        // networkCountry stay null and networkType stays 0.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        DeviceInfoData deviceInfo = new DeviceInfoData();
        // Falls back to the ad ID saved in DeviceInfoStore when the live lookup fails or returns
        // empty.
        deviceInfo.setAndroidAdId(nonNull(getAdvertisingIdOrDefault(context)));
        deviceInfo.setAndroidId(nonNull(getAndroidIdOrUuid(context)));
        deviceInfo.setClientIp(nonNull(getLocalIp()));
        deviceInfo.setConfigLanguage(nonNull(getLocaleString(context)));

        if (tm != null) {
            deviceInfo.setNetCarrier(nonNull(tm.getNetworkOperatorName()));
            deviceInfo.setNetworkCountry(nonNull(tm.getNetworkCountryIso()));
            deviceInfo.setNetworkType(tm.getNetworkType());
        }
        deviceInfo.setDeviceCountry(nonNull(getCountryCode(context)));
        deviceInfo.setFingerprint(Build.FINGERPRINT);

        // Latitude and longitude stay at 0.0 when no permitted, enabled provider has a last known
        // fix.
        LatLngResult<Double, Double> pair = getLastLocation(context);
        if (pair != null) {
            deviceInfo.setLatitude(pair.first);
            deviceInfo.setLongitude(pair.second);
        }

        deviceInfo.setUserAgent(nonNull(getUserAgent(context)));

        deviceInfo.setLocalLanguage(nonNull(Locale.getDefault().getLanguage()));
        // The MAC field is always written as an empty string; the stored MAC value goes into
        // deviceId further down.
        deviceInfo.setMac("");
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setProduct(Build.PRODUCT);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.setResolutionHeight(metrics.heightPixels);
        deviceInfo.setResolutionWidth(metrics.widthPixels);
        deviceInfo.setSdkInt(Build.VERSION.SDK_INT);
        deviceInfo.setTimezoneId(nonNull(Calendar.getInstance().getTimeZone().getID()));
        // getRawOffset is the zone's standard offset in milliseconds and ignores daylight saving;
        // for example, a zone at UTC+1 gives 3600000 all year.
        deviceInfo.setTimezoneOffset(Calendar.getInstance().getTimeZone().getRawOffset());
        deviceInfo.setVendor(Build.MANUFACTURER);
        // Stored as an int flag: 1 for a right-to-left layout, otherwise 0.
        deviceInfo.setRtl(isRtl(context) ? 1 : 0);
        deviceInfo.setBluetoothAddress(nonNull(getBluetoothAddress(context)));
        deviceInfo.setDeviceId(nonNull(getMacOrCached(context)));
        deviceInfo.setNamedInterfaceUp(DeviceInfoUtils.hasNetworkInterface());
        return deviceInfo;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static DeviceInfoUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoUtils.class) {
                if (instance == null) {
                    instance = new DeviceInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Exceptions from AdvertisingIdHelper are swallowed, so a missing or failing lookup just
     * triggers the fallback. The fallback reads DeviceInfoStore with the global app context rather
     * than the passed context, and the result may still be null or empty if the store has none.
     */
    private static String getAdvertisingIdOrDefault(Context context) {
        String adId = null;
        try {
            AdvertisingIdHelper.AdInfo adInfo = AdvertisingIdHelper.getAdInfo(context);

            if (adInfo != null)
                adId = adInfo.getId();
        } catch (Exception ex) {

        }
        if (TextUtils.isEmpty(adId)) {
            DeviceInfoStore infoStore = DeviceInfoStore.getInstance(AdsGlobals.getAppContext());
            adId = infoStore.getAdId();
        }
        return adId;
    }

    /**
     * Reads ANDROID_ID from Settings.Secure first. If that is empty or throws, it tries the same
     * key in Settings.System, and returns null or empty when both fail.
     */
    private static String getAndroidIdSettings(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception pE) {
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception pE) {
            }
        }
        return androidId;
    }

    /**
     * Only a null ID is replaced by a random UUID; an empty string passes through unchanged. The
     * UUID is new on each call and is not saved, so it stays stable only within the one cached
     * snapshot.
     */
    private static String getAndroidIdOrUuid(Context context) {
        String id = getAndroidIdSettings(context);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    /**
     * Returns null when the setting is absent or the read throws; an exception is printed, not
     * rethrown.
     */
    public static String getBluetoothAddress(Context context) {
        String bluetoothAddress = null;
        try {
            bluetoothAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return bluetoothAddress;
    }

    /**
     * Synchronized so that concurrent toJson calls build the snapshot only once, with a second
     * caller waiting for the first build. It inherits the threading rule of buildCachedInfo, so
     * the first call must come from a background thread.
     */
    synchronized private DeviceInfoData getCachedInfo() {
        if (cachedInfo == null) {
            cachedInfo = buildCachedInfo(AdsGlobals.getAppContext());
        }
        return cachedInfo;
    }

    /**
     * Returns the configuration locale in Locale.toString form, such as en_US, and falls back to
     * the JVM default locale when the configuration has none.
     */
    private static String getLocaleString(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        if (l == null)
            l = Locale.getDefault();
        return l.toString();
    }

    /**
     * Prefers the SIM country ISO, upper-cased (for example, "us" becomes "US"). When the SIM
     * reports none, it uses the country of the configuration locale.
     */
    private static String getCountryCode(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        if (l == null)
            l = Locale.getDefault();
        //get operator's in-sim iso code
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String iso = tm.getSimCountryIso();
        //if not available use the country associated with the user's phone language
        return TextUtils.isEmpty(iso) ? l.getCountry() : iso.toUpperCase();
    }

    /**
     * Returns whatever DeviceInfoStore holds as the MAC, which may be null. It also returns null
     * when the store instance is null.
     */
    public static String getMacOrCached(final Context pContext) {
        DeviceInfoStore infoStore = DeviceInfoStore.getInstance(pContext);
        if (infoStore != null) {
            String mac = infoStore.getMac();
            return mac;
        } else {
            return null;
        }
    }


    /**
     * Returns the first non-loopback address of the first interface that has one, in enumeration
     * order, and this may be an IPv6 address. Any exception, including one from a null
     * enumeration, yields an empty string.
     */
    private static String getLocalIp() {

        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String clientIp = addr.getHostAddress();
                        return clientIp;
                    }
                }
            }
        } catch (Exception ex) {
            // Ignore error
        }

        return "";
    }


    /**
     * On API 23 and up it returns null unless both coarse and fine location are granted. It tries
     * the GPS provider's last fix first and asks the network provider only if GPS gave none. Each
     * step has its own try block, so a failure in the GPS step still lets the network step run. No
     * new fix is ever requested.
     */
    private static LatLngResult<Double, Double> getLastLocation(Context p_Context) {
        Double __lat1 = null, __lon1 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (p_Context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || p_Context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        LocationManager l_LocationManager = (LocationManager) p_Context.getSystemService(Context.LOCATION_SERVICE);
        Location l_Location = null;
        if (l_LocationManager == null) {
            return null;
        }
        try {
            if (l_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                l_Location = l_LocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (l_Location != null) {
                    __lat1 = l_Location.getLatitude();
                    __lon1 = l_Location.getLongitude();
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        try {
            if (l_Location == null) {
                if (l_LocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    l_Location = l_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (l_Location != null) {
                        __lat1 = l_Location.getLatitude();
                        __lon1 = l_Location.getLongitude();
                    }
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }

        // Both coordinates come from the same Location, so they are either both set or both null.
        if (!(__lat1 == null || __lon1 == null)) {
            return new LatLngResult<>(__lat1, __lon1);
        }

        return null;
    }

    /**
     * Returns the cached agent when one is set. Below API 17 it first tries the hidden
     * WebSettingsClassic class by reflection; if that throws, it builds a WebView on the main
     * thread and reads the agent from it. From API 17 on it uses WebSettings.getDefaultUserAgent,
     * and caches "malformed" if that call throws.
     */
    public static String getUserAgent(final Context pContext) {
        if (!TextUtils.isEmpty(userAgentCache)) {

            return userAgentCache;
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Class sWebSettingsClass = Class.forName("android.webkit.WebSettingsClassic");
                    Class sWebViewClassicClass = Class.forName("android.webkit.WebViewClassic");

                    Constructor sWebSettingsClassicConstructor = sWebSettingsClass.getDeclaredConstructor(Context.class, sWebViewClassicClass);
                    sWebSettingsClassicConstructor.setAccessible(true);
                    Method getUserAgent = sWebSettingsClass.getMethod("getUserAgentString");
                    // Constructed with a null WebViewClassic. The result is returned directly and
                    // not stored in userAgentCache, so every such call repeats the reflection.
                    String secondaryResult = (String) getUserAgent.invoke(sWebSettingsClassicConstructor.newInstance(pContext, null));
                    return secondaryResult;
                } catch (Exception ex) {

                }
                // A WebView has to be created on the main thread, so a background caller posts the
                // work to the main looper instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    WebView webView = new WebView(pContext);
                    userAgentCache = webView.getSettings().getUserAgentString();
                } else {

                    final ConditionVariable conditionVariable = new ConditionVariable();


                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            WebView webView = new WebView(pContext);
                            userAgentCache = webView.getSettings().getUserAgentString();
                            conditionVariable.open();
                        }
                    });

                    // Waits at most 1000 ms. On timeout the method returns whatever userAgentCache
                    // holds at that moment, possibly null, and the posted task may still set the
                    // cache later.
                    conditionVariable.block(1000);
                }
            } else {
                try {
                    userAgentCache = WebSettings.getDefaultUserAgent(pContext);
                } catch (Throwable l_Th) {
                    userAgentCache = "malformed";
                }
            }
            return userAgentCache;
        }
    }

    /**
     * Returns false below API 17, where getLayoutDirection does not exist.
     */
    private static boolean isRtl(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the calling thread's looper is the main looper; a thread without a looper gets
     * null and so counts as a background thread.
     */
    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Triggers the one-time build on first use, so the first call must not happen on the main
     * thread. It may return null if DeviceInfoData.toJson hit a JSONException.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = getCachedInfo().toJson();
        return jsonObject;
    }

    /**
     * Collects the names of the interfaces that are up and checks the list against two fixed
     * names. An enumeration failure leaves the list empty, which gives false.
     */
    public static boolean hasNetworkInterface() {
        List<String> interfaces = new ArrayList<>();
        try {
            final java.util.Enumeration<java.net.NetworkInterface> intfs = java.net.NetworkInterface.getNetworkInterfaces();
            for (final NetworkInterface intf : java.util.Collections.list(intfs)) {
                if (intf.isUp()) {
                    interfaces.add(intf.getName());
                }
            }
        } catch (java.lang.Exception ignored) {
        }
        final boolean hasNetwork = interfaces.contains("") || interfaces.contains("");
        return hasNetwork;
    }

    /**
     * Inner holder for one snapshot: plain fields with setters, written only by buildCachedInfo.
     */
    private class DeviceInfoData {
        private String androidAdId;
        private String androidId;
        private String clientIp;
        private String configLanguage;
        private String deviceCountry;
        private String fingerprint;
        private boolean namedInterfaceUp;

        public void setNamedInterfaceUp(boolean namedInterfaceUp) {
            this.namedInterfaceUp = namedInterfaceUp;
        }

        private double latitude;
        private double longitude;
        private String localLanguage;
        private String mac;
        private String model;
        private String netCarrier;
        private String networkCountry;
        private int networkType;
        private String osVersion;
        private String product;
        private int resolutionWidth;
        private int resolutionHeight;
        private int sdkInt;
        private String timezoneId;
        private int timezoneOffset;
        private String userAgent;
        private String vendor;
        private int rtl;
        private String bluetoothAddress;
        private String deviceId;

        /**
         * Writes the fields under fixed JSON keys; clientIP and isRTL are spelled differently from
         * their field names. A JSONException from put, such as one caused by a non-finite double,
         * is printed and null is returned.
         */
        public JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("androidAdId", androidAdId);
                obj.put("androidId", androidId);
                obj.put("clientIP", clientIp);
                obj.put("configLanguage", configLanguage);
                obj.put("deviceCountry", deviceCountry);
                obj.put("fingerprint", fingerprint);
                obj.put("latitude", latitude);
                obj.put("longitude", longitude);
                obj.put("localLanguage", localLanguage);
                obj.put("mac", mac);
                obj.put("model", model);
                obj.put("netCarrier", netCarrier);
                obj.put("networkCountry", networkCountry);
                obj.put("networkType", networkType);
                obj.put("osVersion", osVersion);
                obj.put("product", product);
                obj.put("resolutionWidth", resolutionWidth);
                obj.put("resolutionHeight", resolutionHeight);
                obj.put("sdkInt", sdkInt);
                obj.put("timezoneId", timezoneId);
                obj.put("timezoneOffset", timezoneOffset);
                obj.put("userAgent", userAgent);
                obj.put("vendor", vendor);
                obj.put("isRTL", rtl);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public void setAndroidAdId(String androidAdId) {
            this.androidAdId = androidAdId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setBluetoothAddress(String bluetoothAddress) {
            this.bluetoothAddress = bluetoothAddress;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public void setConfigLanguage(String configLanguage) {
            this.configLanguage = configLanguage;
        }

        public void setDeviceCountry(String deviceCountry) {
            this.deviceCountry = deviceCountry;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public void setRtl(int rtl) {
            this.rtl = rtl;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocalLanguage(String localLanguage) {
            this.localLanguage = localLanguage;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setNetCarrier(String netCarrier) {
            this.netCarrier = netCarrier;
        }

        public void setNetworkCountry(String networkCountry) {
            this.networkCountry = networkCountry;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setResolutionHeight(int resolutionHeight) {
            this.resolutionHeight = resolutionHeight;
        }

        public void setResolutionWidth(int resolutionWidth) {
            this.resolutionWidth = resolutionWidth;
        }

        public void setSdkInt(int sdkInt) {
            this.sdkInt = sdkInt;
        }

        public void setTimezoneId(String timezoneId) {
            this.timezoneId = timezoneId;
        }

        public void setTimezoneOffset(int timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }
    }
}
