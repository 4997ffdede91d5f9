package com.taltevel.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.taltevel.ads.internal.AdShowLimiter;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.loader.AdCache;
import com.taltevel.ads.internal.utils.Prefs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Puts the SDK's process-wide singletons back to a fresh start (Robolectric keeps static state
 * between tests), optionally with a stored policy, and waits for work that ends on the main
 * looper.
 */
public class AdsTestSupport {

    public static void reset(Context context, String policyJson) throws Exception {
        setStatic(AdPolicyManager.class, "instance", null);
        setStatic(AdPolicyManager.class, "currentPolicy", null);
        setStatic(AdShowLimiter.class, "instance", null);
        setStatic(AdCache.class, "instance", null);
        setStatic(AdManager.class, "initialized", false);
        // A load an earlier test left running never reports back: its answer went with that
        // test's main looper.
        Field loading = AdManager.class.getDeclaredField("loadingPages");
        loading.setAccessible(true);
        ((java.util.List<?>) loading.get(null)).clear();
        Prefs.getInstance(context).putString("ad_policy_json", policyJson == null ? "" : policyJson);
        Prefs.getInstance(context).putLong("new_user_start_time", System.currentTimeMillis() - 86400000L);
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
