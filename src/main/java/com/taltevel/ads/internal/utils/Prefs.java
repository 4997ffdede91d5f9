/*
 * Wraps the SharedPreferences named ad_sdk_prefs, which it gets from PreferenceProvider; each
 * getter returns the given default when the key is absent.
 */
package com.taltevel.ads.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevel.ads.internal.prefs.PreferenceProvider;

/**
 * The SDK's own key-value settings (the cached policy, the first-start time).
 */
public class Prefs {
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = PreferenceProvider.getInstance().getPreferences(context, "ad_sdk_prefs");
    }

    /**
     * Builds a new wrapper on every call; each one asks the provider for the same named
     * preferences.
     */
    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns without waiting for the write, and no result is checked.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
