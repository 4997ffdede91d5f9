package com.taltevel.ads.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevel.ads.internal.prefs.PreferenceProvider;

import java.util.UUID;

/**
 * Device ids the SDK keeps for itself: an ad id of its own, made once, used where the device has
 * no advertising id.
 */
public class DeviceInfoStore {
    private final SharedPreferences preferences;

    private DeviceInfoStore(Context context) {
        preferences = PreferenceProvider.getInstance().getPreferences(context, "ad_device_info");
    }

    public static DeviceInfoStore getInstance(Context context) {
        return new DeviceInfoStore(context);
    }

    public synchronized String getAdId() {
        String id = preferences.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("ad_id", id).apply();
        }
        return id;
    }
}
