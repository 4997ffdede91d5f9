package com.taltevel.ads;

import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.formats.AdItem;

/**
 * Kinds of a loaded ad as the show paths see them.
 */
public class AdTypeUtils {

    /**
     * Whether the network shows the ad full screen by itself (interstitial or rewarded video);
     * other ads are native and drawn by the app.
     */
    public static boolean isSupportedType(AdItem ad) {
        return ad != null && ad.getAdObject() instanceof ShowableAd;
    }

    /**
     * Interstitials (AdMob 11, Facebook 25): shown with a tip that the ad can be closed.
     */
    public static boolean isInterstitialType(AdItem ad) {
        return ad != null && (ad.getAdSource() == 11 || ad.getAdSource() == 25);
    }
}
