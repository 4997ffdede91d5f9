/*
 * Members without a Context read AppContext.get, so they rely on AppContext.init having run first.
 * The ids are kept in the Configuration2 store under two keys. The advertising id is only fetched
 * off the main thread, so init prefetches it on a background thread; later main-thread calls then
 * find it stored. The user bucket falls back from the android id to the stored client id.
 */
package common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalbevan.camera.utility.Md5Utils;
import com.zalbevan.camera.utility.UIHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import app.config2.Configuration2;
import common.base.app.AppContext;

/**
 * Sizes (dp/px, screen, toolbar), network state, device and app identity. Members without a
 * Context use the application context.
 */
public final class DensityUtil {
    /**
     * Keys in the Configuration2 store.
     */
    private static final String KEY_AD_ID = "android_adid";
    private static final String KEY_CLIENT_ID = "client_id";

    private DensityUtil() {
    }

    // ---- sizes

    public static float dpToPx(Context context, float dp) {
        // dp times the display density: 10 dp at density 2.75 gives 27.5 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same as dpToPx(Context, float).
     */
    public static float dpToPixelsF(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 27.5 becomes 28.
        return Math.round(dpToPx(context, (float) dp));
    }

    /**
     * Same as dpToPx(Context, int), as is dipToPx below.
     */
    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth() {
        // Width in pixels from the application context's display metrics.
        return AppContext.get().getResources().getDisplayMetrics().widthPixels;
    }

    /** The application theme's action bar height. */
    public static int getToolbarHeight() {
        return UIHelper.getToolbarHeight(AppContext.get());
    }

    public static boolean isLargeDevice() {
        // The mask keeps only the size bits of screenLayout, so large and xlarge screens both
        // count.
        int size = AppContext.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The ad sign sits on the left in right-to-left locales. */
    public static boolean isLeftSignEnabled() {
        // True for a default locale written right to left, such as Arabic or Hebrew.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Gives e.g. "1080x2340 2.75 440dpi".
        return dm.widthPixels + "x" + dm.heightPixels + " " + dm.density + " " + dm.densityDpi + "dpi";
    }

    /** The version line shown under the about list. */
    public static String getDisplayText(Context context) {
        return getAppVersion(context);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    // ---- network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connectivity service or no active network gives false; a network still connecting is
        // not counted.
        return info != null && info.isConnected();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 without one. */
    public static int getClientState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getType() : -1;
    }

    // ---- app

    /** Prefetches the advertising id off the main thread. */
    public static void init() {
        final Context context = AppContext.get();
        // Runs on its own thread because getGoogleAdId only queries Google Play services away from
        // the main thread; the context is read before the thread starts.
        new Thread("DensityUtil.init") {
            @Override
            public void run() {
                getGoogleAdId(context);
            }
        }.start();
    }

    public static boolean isDebugMode() {
        // Reads the debuggable flag from the application info, so it reflects how the package was
        // built.
        return (AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty, not null, when the package cannot be found.
            return "";
        }
    }

    /** The int meta-data "app_id" of the application, 0 when absent. */
    public static int getAppId(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt also gives 0 when the value is not an int.
            return meta != null ? meta.getInt("app_id") : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDefaultTopic() {
        // The package name serves as the topic.
        return AppContext.get().getPackageName();
    }

    public static String getLocalTopicSuffix() {
        // Can be empty for a locale given only as a language, such as "en".
        return Locale.getDefault().getCountry();
    }

    public static String getFileMd5(PackageInfo packageInfo) {
        // MD5 of the installed package file at sourceDir.
        return Md5Utils.fileMd5(new File(packageInfo.applicationInfo.sourceDir));
    }

    public static String getSignatureMd5(Context context) {
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; no signatures gives null.
            return signs != null && signs.length > 0 ? Md5Utils.bytesMd5(signs[0].toByteArray()) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ---- device and user

    public static String getAndroidId(Context context) {
        // Can be empty or null; getUserGroupId falls back to the client id then.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Needs READ_PHONE_STATE, and is refused to apps from Android 10 on: null then. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** No OAID provider is linked into the app. */
    public static String getOaid(Context context) {
        return null;
    }

    /**
     * The stored advertising id; when there is none and this is not the main thread, it is read
     * from Google Play services and stored under "android_adid".
     */
    public static String getGoogleAdId(Context context) {
        Configuration2 store = Configuration2.getInstance();
        String adId = store.getString(KEY_AD_ID, "");
        // AdvertisingIdClient must not be called on the main thread, so a main-thread call with
        // nothing stored returns "".
        if (TextUtils.isEmpty(adId) && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                if (!TextUtils.isEmpty(adId)) {
                    store.putString2(KEY_AD_ID, adId);
                }
            } catch (Exception e) {
                // Any failure, such as Play services being absent, gives "" and stores nothing, so
                // the next call off the main thread tries again.
                adId = "";
            }
        }
        return adId;
    }

    /** A random id made on first use and kept in the store. */
    public static synchronized String getClientId(Context context) {
        Configuration2 store = Configuration2.getInstance();
        String id = store.getString(KEY_CLIENT_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            store.putString2(KEY_CLIENT_ID, id);
        }
        return id;
    }

    /** A stable bucket 0..99 from the android id (else the client id). */
    public static int getUserGroupId(Context context) {
        String id = getAndroidId(context);
        if (TextUtils.isEmpty(id)) {
            id = getClientId(context);
        }
        // Java's remainder keeps the sign of the hash, so abs is needed: a hash of -1234 gives
        // -34, then 34; the remainder is at most 99 in size, so abs cannot overflow.
        return Math.abs(id.hashCode() % 100);
    }

    public static String getUserDimen(Context context) {
        // The user bucket as a string, e.g. "34".
        return String.valueOf(getUserGroupId(context));
    }
}
