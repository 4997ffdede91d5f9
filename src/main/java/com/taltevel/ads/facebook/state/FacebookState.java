package com.taltevel.ads.facebook.state;

import com.facebook.ads.AudienceNetworkAds;
import com.taltevel.ads.facebook.VirgoExtFacebook;

/**
 * Readiness of Audience Network as the loaders see it: the SDK is ready once initialised; the
 * app's side is ready in the app's own process (not in the SDK's ad process).
 */
public class FacebookState {

    public static boolean isSdkReady() {
        return VirgoExtFacebook.context != null && AudienceNetworkAds.isInitialized(VirgoExtFacebook.context);
    }

    public static boolean isAppInfoReady() {
        return !AudienceNetworkAds.isInAdsProcess(VirgoExtFacebook.context);
    }
}
