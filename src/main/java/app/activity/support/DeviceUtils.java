/*
 * Static helpers that gather device and app facts: an identifier with fallbacks, a country code,
 * network type, a MAC string, and digests of the installed APK file and the first signing
 * certificate. The country code tries the reverse-geocoded last known location, then the telephony
 * network or SIM country, then the default locale. Several lookups reach system services through
 * the application held by PayIntermediary.INSTANCE, so that must be set before they run. Digests
 * pass through the shared hex helpers, and the APK and signature hashes are kept in static fields
 * after the first non-empty result. WebView teardown is also handled here.
 */
package app.activity.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import app.pay.core.PayIntermediary;
import app.webview.bridge.Destroyable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceUtils {

    /**
     * Lookup table for nibble values; appendHexByte indexes it with values from 0 to 15.
     */
    private final static char[] hexDigits = {};
    /**
     * Cached results. The empty string means not yet computed. TextUtils.isEmpty also treats null
     * as empty, so a failed computation that leaves null is retried on the next call.
     */
    private static String apkHash = "";
    private static String signatureHash = "";

    /**
     * Splits a byte into its high and low four bits and appends the hexDigits entry for each, high
     * first. Masking with 0xf0 before the shift drops sign extension, so byte -1 (0xFF) gives
     * indexes 15 and 15.
     */
    private static void appendHexByte(byte b, StringBuffer sb) {
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0x0f];
        sb.append(high);
        sb.append(low);
    }

    private static String toHex(byte[] data) {
        return encodeHex(data, 0, data.length);
    }

    /**
     * Appends two characters per byte from data[start] up to start+len exclusive, so the result
     * has 2*len characters; toHex passes the whole array.
     */
    private static String encodeHex(byte[] data, int start, int len) {
        StringBuffer hex = new StringBuffer(len * 2);
        int end = start + len;
        for (int i = start; i < end; ++i) {
            appendHexByte(data[i], hex);
        }
        return hex.toString();
    }

    /**
     * Order matters: the WebView is detached from its parent, loading is stopped and its state is
     * scrubbed, its clients are dropped, and then it is destroyed. Failures while clearing clients
     * or in destroy are swallowed, so the Destroyable objects and the container cleanup still run.
     * Null entries in obs are skipped.
     */
    public static void destroyWebView(WebView webView, ViewGroup container, Destroyable... obs) {
        if (webView == null) {
            return;
        }

        ViewParent parent = webView.getParent();
        // The parent is assumed to be a ViewGroup for the cast.
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.clearCache(true);
        try {
            // Any Throwable from clearing the clients is ignored so that destroy is still reached.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        } catch (Throwable ignored) {
        }
        try {
            webView.destroy();
        } catch (Throwable ignored) {
            // ignored
        }

        for (Destroyable o : obs) {
            if (o != null) {
                o.destroy();
            }
        }

        // The container is emptied last, after the WebView and the Destroyable objects have been
        // torn down.
        if (container != null) {
            container.removeAllViews();
        }
    }


    /**
     * Tries three sources in turn, moving on when the previous one is empty: the secure ANDROID_ID
     * setting, the same key in the System table, then the static Build.SERIAL read by reflection.
     * Exceptions at each step are swallowed, so the result can still be null or empty.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        if (androidId == null || androidId.length() == 0) {
            try {
                Field serialField = Build.class.getDeclaredField("SERIAL");
                serialField.setAccessible(true);
                androidId = (String) serialField.get(null);
            } catch (Exception e) {
            }
        }
        return androidId;
    }

    /**
     * Falls back to a fresh random UUID when no id is found. That UUID is not stored, so each such
     * call returns a different value.
     */
    public static String getDeviceId(Context context) {
        String did = getAndroidId(context);
        return !TextUtils.isEmpty(did) ? did : UUID.randomUUID().toString();
    }

    /**
     * The context argument is not used. The locale comes from LocaleHelper: the user choice first,
     * then the system default.
     */
    public static String getLocale(Context context) {
        return LocaleHelper.getInstance().getLocale().toString();
    }

    private static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Reverse-geocodes the most recent last known location, asking for one address in English.
     * Each non-null address overwrites country, so the last one in the list decides, and a code
     * matched by isInvalidCountry becomes null. Returns null when there is no location, no
     * Geocoder, or any exception.
     */
    public static String getLocationCountry() {
        String country = null;
        Location loc = findBestLocation();
        if (loc != null) {
            Geocoder geocoder = null;
            List<Address> addressList = null;
            try {
                if (Geocoder.isPresent()) {
                    geocoder = createGeocoder();
                    addressList = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                    for (int i = 0; addressList != null && i < addressList.size(); i++) {
                        Address address = addressList.get(i);
                        if (address != null) {
                            country = address.getCountryCode();
                            if (isInvalidCountry(country)) {
                                country = null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return country;
    }

    /**
     * Uses the network country unless the phone type is CDMA, then falls back to the SIM country.
     * Both are upper-cased with Locale.US so the default locale's case rules cannot alter the
     * letters. Any exception, including a null TelephonyManager, leaves null.
     */
    private static String getTelephonyCountry() {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) PayIntermediary.INSTANCE.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountry)) {
                    country = networkCountry.toUpperCase(Locale.US);
                }
            }
            if (TextUtils.isEmpty(country)) {
                String simCountry = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountry)) {
                    country = simCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    /**
     * Moves from location to telephony to default locale whenever the previous result is null or
     * empty. The final step can still return an empty string.
     */
    public static String getCountryCode() {
        String countryCode = getLocationCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getTelephonyCountry();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = getLocaleCountry();
            }
        }
        return countryCode;
    }

    /**
     * Streams the file in 8 KB chunks into the digest named by getInstance, then encodes the
     * result with toHex. Any Throwable, such as a missing file or an unknown algorithm, returns
     * null.
     */
    public static String fileHash(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            is.close();
            return toHex(digest.digest());
        } catch (Throwable ex) {
            return null;
        }
    }

    private static Geocoder createGeocoder() {
        return new Geocoder(PayIntermediary.INSTANCE.getApplication(), Locale.ENGLISH);
    }

    /**
     * With a null filter, the first interface enumerated is used; otherwise it is the first whose
     * name matches case-insensitively. That interface alone decides: if it has no hardware
     * address, the method returns "" without trying the others. Each byte is formatted, and the
     * last character of the built string is removed. No match or any exception also returns "".
     */
    public static String getMacAddress(final String filter) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (filter != null && !nif.getName().equalsIgnoreCase(filter)) {
                    continue;
                }
                byte[] mac1 = nif.getHardwareAddress();
                if (mac1 == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mac1.length; i++) {
                    builder.append(String.format("", mac1[i]));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Returns the digest of data as encoded by toHex, or null on any Throwable.
     */
    public static String hashBytes(byte[] data) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("");
            mDigest.update(data);
            String result = toHex(mDigest.digest());
            return result;
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Scans the enabled providers and keeps the last known fix with the largest time; on equal
     * times the earlier provider wins. Returns null at once if neither fine nor coarse location
     * permission is granted. Also returns null when there is no LocationManager or no provider has
     * a fix.
     */
    private static Location findBestLocation() {
        LocationManager mgr = (LocationManager) PayIntermediary.INSTANCE.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (mgr != null) {
            List<String> locationProviders = null;
            try {
                locationProviders = mgr.getProviders(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Location last = null;
            if (locationProviders != null) {
                for (int i = 0; i < locationProviders.size(); i++) {
                    Location loc = null;
                    try {
                        String providerName = locationProviders.get(i);
                        PayIntermediary intermediary = PayIntermediary.INSTANCE;
                        if (androidx.core.content.ContextCompat.checkSelfPermission(intermediary.getApplication(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(intermediary.getApplication(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return null;
                        }
                        loc = mgr.getLastKnownLocation(providerName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (loc != null) {
                        if (last == null || loc.getTime() > last.getTime()) {
                            last = loc;
                        }
                    }
                }
            }
            return last;
        } else {
            return null;
        }
    }

    /**
     * A null code counts as valid here. A non-null code is invalid only when it fully matches the
     * pattern.
     */
    private static boolean isInvalidCountry(String countryCode) {
        return countryCode != null && Pattern.compile("").matcher(countryCode).matches();
    }

    //获取网络类型
    public static int getNetworkType() {
        // -1 means there is no connectivity service or no active network. Otherwise the value is a
        // ConnectivityManager type constant from NetworkInfo.getType.
        int type = -1;
        Object object = PayIntermediary.INSTANCE.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (object != null && object instanceof ConnectivityManager) {
            NetworkInfo networkInfo = ((ConnectivityManager) object).getActiveNetworkInfo();
            // no active network
            if (networkInfo != null) {
                type = networkInfo.getType();
            }
        }
        return type;
    }

    /**
     * packageInfo must carry applicationInfo. The hash covers the installed file at sourceDir and
     * is computed once per process unless the result was null or empty.
     */
    public static String getApkHash(PackageInfo packageInfo) {
        if (!TextUtils.isEmpty(apkHash)) {
            return apkHash;
        }
        apkHash = fileHash(new File(packageInfo.applicationInfo.sourceDir));
        return apkHash;
    }

    /**
     * Hashes only the first signature, read with GET_SIGNATURES. Any exception leaves the cached
     * value as it was.
     */
    public static String getSignatureHash(Context context) {
        if (!TextUtils.isEmpty(signatureHash)) {
            return signatureHash;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signs = packageInfo.signatures;
                if (signs != null && signs.length > 0) {
                    signatureHash = hashBytes(signs[0].toByteArray());
                }
            }
        } catch (Exception e) {
        }
        return signatureHash;
    }
}
