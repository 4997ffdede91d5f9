/*
 * A single shared instance opens the named preference file in private mode; the same name yields
 * the same file for the app.
 */
package com.taltevel.ads.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the SDK's named preference files.
 */
public class PreferenceProvider {
    private static final PreferenceProvider instance = new PreferenceProvider();

    public static PreferenceProvider getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
