/*
 * Initializes the Audience Network SDK at most once and registers a fixed list of test device
 * hashes with AdSettings. The method is synchronized, so concurrent callers cannot initialize
 * twice. In the SDK's own ads process it does nothing and returns false.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookSdkInitializer {
    /**
     * The Bundle key that FacebookNativeLoader.loadAd reads the placement id from.
     */
    public static String placementIdKey = "key_facebook_placement_id";
    public static final String[] testDeviceHashes = {
            "03a51603992a68e994a18f294e278b04",
            "9a9fc10a-9bb8-4456-86a6-1de6e9bd7fd7",
            "4ae54e38-2907-491b-b967-a70240b76724",
            "06515d49-c61f-43f1-9c4a-59205df8f0b7"
    };

    private static boolean initialized = false;

    public synchronized static boolean initialize(Context context) {
        if (!initialized && !AudienceNetworkAds.isInAdsProcess(context)) {
            AudienceNetworkAds.initialize(context);
            initialized = true;
            for (String hash : testDeviceHashes) {
                AdSettings.addTestDevice(hash);
            }
        }
        return initialized;
    }
}
