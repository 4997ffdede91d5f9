/*
 * Wraps the Play services lookup into an immutable pair of the id and the limit-ad-tracking flag.
 */
package com.taltevel.ads.internal.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id from Google Play services. Blocking; call off the main thread.
 */
public class AdvertisingIdHelper {

    /**
     * Any failure of getAdvertisingIdInfo, such as Play services being unavailable, is thrown on
     * to the caller.
     */
    public static AdInfo getAdInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }

    /**
     * Immutable; only this helper can construct it.
     */
    public static final class AdInfo {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
