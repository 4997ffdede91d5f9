package com.facebook.ads;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Audience Network's AudienceNetworkAds: initialisation, and whether the caller runs
 * in the SDK's own ":adnw" process.
 */
public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static boolean isInAdsProcess(Context context) {
        String process = Application.getProcessName();
        return process != null && process.endsWith(":adnw");
    }
}
