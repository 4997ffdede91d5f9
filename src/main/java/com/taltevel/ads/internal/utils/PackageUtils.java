/*
 * Static helpers for package, device and environment queries: version info, installed-package
 * checks, connectivity, display scaling, device and advertising identifiers, location, hashing and
 * the browser user agent. Several results are cached in static fields (signature hash, APK hash,
 * device ID and user agent) and reused for the rest of the process once they are non-empty. Most
 * lookups catch their own exceptions and return null, false, an empty string or a default instead
 * of throwing. getUserAgent chains four sources in a fixed order and stops at the first non-empty
 * one.
 */
package com.taltevel.ads.internal.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class PackageUtils {

    /**
     * Upper-case hex alphabet used by appendHexByte, indexed by a 4-bit value.
     */
    private final static char[] HEX_DIGITS =
    {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static char[] emptyChars = {};
    /**
     * An empty value means not yet computed. getSignatureHash and getApkHash fill these fields and
     * keep them once a non-empty hash is obtained.
     */
    private static String signatureHash = "";
    private static String apkHash = "";
    /**
     * Volatile because fetchDeviceIdAsync writes it from a background thread while other threads
     * read it.
     */
    private static volatile String cachedDeviceId = null;
    private static Pattern packageNamePattern = Pattern.compile("(?<=packageName\\=)[^\\&]*");

    /**
     * Called through getUserAgentOnMainThread, which runs it on the main thread. Any Throwable is
     * printed and gives null.
     */
    private static String getUserAgentFromWebView(Context p_Context) {
        try {
            WebView l_WebView = new WebView(p_Context);
            return l_WebView.getSettings().getUserAgentString();
        } catch (Throwable l_Th) {
            l_Th.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 1 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            Logger.debug("test","version versionCode: "+info.versionCode);
            return info.versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns null when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            Logger.debug("test","version versionName: "+info.versionName);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks for the package name of the Play Store app; only NameNotFoundException is caught.
     */
    public static boolean isGooglePlayInstalled(Context ctx) {
        boolean isInstalled = false;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        boolean isInstalled;

        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            isInstalled = info != null;
        } catch (Exception e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    public static boolean isRtlLayout() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Only non-empty input can count as invalid: for example, "0" gives true, while null or ""
     * gives false.
     */
    public static boolean isInvalidValue(final String pValue) {
        if (!TextUtils.isEmpty(pValue) && (
                pValue.equals("0") ||
                        pValue.equals("") ||
                        pValue.equals("") ||
                        pValue.equals("") ||
                        pValue.equals(""))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Splits the byte into its high and low nibbles. Masking with 0xf0 before shifting avoids sign
     * extension of negative bytes, so the byte 0xAB (-85) yields 'A' and then 'B'.
     */
    private static void appendHexByte(byte b, StringBuffer buf) {
        char char1 = HEX_DIGITS[(b & 0xf0) >> 4];
        char char2 = HEX_DIGITS[b & 0x0f];
        buf.append(char1);
        buf.append(char2);
    }

    private static String toHexString(byte[] block) {
        return toHexStringRange(block, 0, block.length);
    }

    /**
     * Encodes len bytes starting at start as two characters each; for example, {0x0F, 0x10} gives
     * "0F10".
     */
    private static String toHexStringRange(byte[] block, int start, int len) {
        int end = start + len;
        StringBuffer buf = new StringBuffer(len * 2);
        for (int i = start; i < end; i++) {
            appendHexByte(block[i], buf);
        }
        return buf.toString();
    }

    /**
     * Counts a network that is still connecting as connected. Returns false when the service is
     * unavailable or there is no active network.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives 15,
     * and 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
     */
    public static int dpToPx(Context context, final int pDpSize) {
        float scale = context.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (pDpSize * scale + 0.5f);
        return dpAsPixels;
    }

    /**
     * Uses the same fallback as in DeviceInfoUtils, but reads DeviceInfoStore with the passed
     * context; the result may still be null or empty.
     */
    public static String getAdvertisingId(Context ctx) {
        String adId = null;
        try {
            AdvertisingIdHelper.AdInfo adInfo = AdvertisingIdHelper.getAdInfo(ctx);

            if (adInfo != null)
                adId = adInfo.getId();
        } catch (Exception ex) {

        }
        if (TextUtils.isEmpty(adId)){
            DeviceInfoStore infoStore = DeviceInfoStore.getInstance(ctx);
            adId = infoStore.getAdId();
        }
        return adId;
    }

    /**
     * Returns the cached ID at once if one is present. Otherwise it starts a new thread to compute
     * the ID and returns the current value, usually null or empty on the first call. Every call
     * made while the ID is still empty starts another thread.
     */
    public static String fetchDeviceIdAsync(final Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cachedDeviceId = PackageUtils.getDeviceId(context);
                } catch (Exception pE) {
                }
            }
        }).start();

        return cachedDeviceId;
    }

    /**
     * Blocking variant: fills the shared cache from getAdvertisingId when it is empty, so a later
     * fetchDeviceIdAsync call can return the ID immediately.
     */
    public static String getDeviceId(Context ctx) {
        if(TextUtils.isEmpty(cachedDeviceId))
            cachedDeviceId = getAdvertisingId(ctx);

        return cachedDeviceId;
    }

    /**
     * Uses the same two-step lookup as DeviceInfoUtils.getAndroidIdSettings: Settings.Secure
     * first, then Settings.System when the first result is empty or the read throws.
     */
    public static String getAndroidId(Context ctx) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception pE) {
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception pE) {
            }
        }
        return androidId;
    }

    /**
     * Replaces only a null ID, with a fresh random UUID that is never stored, so repeated calls on
     * a device without an ID get different values.
     */
    public static String getAndroidIdOrRandom(Context context) {
        String id = getAndroidId(context);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }
    /**
     * Streams the file into the digest in 8 KB chunks and returns the digest as upper-case hex.
     * Any failure, such as a missing file, returns null.
     */
    public static String getFileHash(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read = 0;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            is.close();
            byte[] digestBytes = digest.digest();
            return toHexString(digestBytes);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the first non-loopback address found in interface enumeration order, or an empty
     * string when none is found or enumeration throws.
     */
    public static String getLocalIpAddress() {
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
     * Uses the package manager's first install time. If that is unavailable or 0, it falls back to
     * a timestamp stored in Prefs under new_user_start_time. The first such fallback call records
     * the current time there, so later calls return the same value.
     */
    public static long getFirstInstallTime(Context p_Context) {

        long l_FirstInstallTime = 0L;
        try {
            PackageInfo l_PackageInfo = p_Context.getPackageManager().getPackageInfo(p_Context.getPackageName(), 0);
            l_FirstInstallTime = l_PackageInfo.firstInstallTime;
        } catch (Exception e) {
        }

        if (l_FirstInstallTime > 0) {
            return l_FirstInstallTime;
        } else {
            long mSt = Prefs.getInstance(p_Context).getLong("new_user_start_time", 0L);
            if (mSt > 0) {
                return mSt;
            } else {
                long now = System.currentTimeMillis();
                Prefs.getInstance(p_Context).putLong("new_user_start_time", now);
                return now;
            }
        }

    }
    /**
     * Uses the same GPS-then-network order as DeviceInfoUtils.getLastLocation, but a single try
     * block covers all the steps. An exception in the GPS step therefore skips the network step,
     * and a null LocationManager also ends up in the catch block.
     */
    public static Pair<Double, Double> getLatLngPair(Context p_Context) {
        Double __lat1 = null, __lon1 = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (p_Context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || p_Context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return null;
            }
            LocationManager l_LocationManager = (LocationManager) p_Context.getSystemService(Context.LOCATION_SERVICE);
            Location l_Location = null;
            if (l_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                l_Location = l_LocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (l_Location != null) {
                    __lat1 = l_Location.getLatitude();
                    __lon1 = l_Location.getLongitude();
                }
            }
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
            //we dont care.

        }

        if (!(__lat1 == null || __lon1 == null)) {
            return new Pair<>(__lat1, __lon1);
        }

        return null;
    }

    /**
     * Returns the hex digest of the input, or null if the digest cannot be created or computed.
     */
    public static String getHashHex(byte[] p_Input) {
        String l_Result = null;
        try {
            MessageDigest l_MessageDigest = MessageDigest.getInstance("");
            l_MessageDigest.update(p_Input);
            byte[] l_DigestBytes = l_MessageDigest.digest();
            l_Result = toHexString(l_DigestBytes);
        } catch (Throwable l_Exception) {
        }
        return l_Result;
    }

    /**
     * Returns null instead of throwing when the package cannot be looked up.
     */
    public static PackageInfo getPackageInfoSafe(Context pContext, final String pPackageName, final int pFlag) {
        PackageManager pm = pContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pPackageName, pFlag);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return pi;
    }
    /**
     * Caches the first non-empty hash, after which the PackageInfo passed on later calls is
     * ignored. A failed hash leaves the cache null, so the next call tries again.
     */
    public static String getApkHash(PackageInfo pPackageInfo) {
        if (!TextUtils.isEmpty(apkHash)) {
            return apkHash;
        }
        File apkFile = new File(pPackageInfo.applicationInfo.sourceDir);
        apkHash = getFileHash(apkFile);
        return apkHash;
    }

    /**
     * Hashes only the bytes of the first signature. Returns the empty string if no signature could
     * be read, and the next call tries again.
     */
    public static String getSignatureHash(Context pContext) {
        if (!TextUtils.isEmpty(signatureHash)) {
            return signatureHash;
        }
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                byte[] l_Bytes = packageInfo.signatures[0].toByteArray();
                signatureHash = getHashHex(l_Bytes);
            }
        } catch (Exception ex) {
        }
        return signatureHash;
    }

    /**
     * Maps an ID to a bucket through its hashCode modulo 100. A null Android ID has already been
     * replaced by a fresh UUID, so the bucket can differ between calls. The stored random fallback
     * below is reached only when the Android ID is an empty string.
     */
    public static int getRandomIdBucket(Context context) {
        String androidId = getAndroidIdOrRandom(context);
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(
                    context.getContentResolver(), "com.taltevel.random_id");
            if (TextUtils.isEmpty(androidId)) {
                // 130 random bits rendered in base 32 give up to 26 characters. The value is saved
                // in Settings.System so later calls reuse it.
                androidId = new BigInteger(130, new SecureRandom()).toString(32);
                Settings.System.putString(
                        context.getContentResolver(), "com.taltevel.random_id", androidId);
            }
        }
        return Math.abs(androidId.hashCode()) % 100;
    }



    /**
     * Shared cache for getUserAgent; a null or empty value means no agent has been found yet.
     */
    private static String userAgent;

    /**
     * Tries four sources in order: a WebView on the main thread, WebSettings.getDefaultUserAgent
     * on API 17+, reflection on WebSettingsClassic, and then the http.agent system property. The
     * first non-empty result is cached. When all four are empty, the last value (possibly null) is
     * returned and the next call tries again.
     */
    public static String getUserAgent(final Context pContext) {

        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = getUserAgentOnMainThread(pContext);

        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = getDefaultUserAgentApi17(pContext);
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = getUserAgentReflective(pContext);
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = getSystemUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }


        return userAgent;
    }

    private static String getSystemUserAgent() {
        return System.getProperty("http.agent");
    }

    private static String getUserAgentReflective(Context pContext) {
        try {
            Class<?> webSettingsClass = Class.forName("android.webkit.WebSettingsClassic");
            Class<?> webViewClass = Class.forName("android.webkit.WebViewClassic");
            Constructor<?> constructor = webSettingsClass.getDeclaredConstructor(Context.class, webViewClass);
            constructor.setAccessible(true);
            Method getAgent = webSettingsClass.getMethod("getUserAgentString");
            return (String) getAgent.invoke(constructor.newInstance(pContext, null));
        } catch (Throwable l_Th) {
            return null;
        }
    }

    private static String getDefaultUserAgentApi17(Context pContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(pContext);
            } catch (Throwable l_Th) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads directly when already on the main thread. Otherwise it posts the read to the main
     * looper and waits up to 5 seconds; on timeout l_Result[0] is still null, so getUserAgent
     * moves on to the next source.
     */
    private static String getUserAgentOnMainThread(final Context pContext) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getUserAgentFromWebView(pContext);
        }

        final ConditionVariable conditionVariable = new ConditionVariable();
        // A one-element array lets the posted Runnable hand back its result; the ConditionVariable
        // open and block calls make the caller wait for that write.
        final String[] l_Result = new String[1];

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l_Result[0] = getUserAgentFromWebView(pContext);
                conditionVariable.open();
            }
        });

        conditionVariable.block(TimeUnit.SECONDS.toMillis(5));
        return l_Result[0];
    }

    /**
     * Whether this is one of the vendor's test devices: a tester marks it with a file named by
     * the vendor key on shared storage.
     */
    public static boolean isConnected(String vendorKey) {
        // Counts a directory with that name as well as a plain file.
        return new File(Environment.getExternalStorageDirectory(), vendorKey).exists();
    }
}
