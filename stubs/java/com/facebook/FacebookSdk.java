package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK core (the served facebook-core needs the legacy support library
 * and Facebook's servers at start): it keeps the app id and whether the SDK was initialised.
 */
public class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = applicationId != null;
    }
}
