/*
 * Wraps an Audience Network interstitial so the ShowableAd interface can show it, with delegate
 * forwarding inherited from FacebookAdapterBase. The SDK ad is injected through setInterstitialAd.
 * On close, the delegate receives the close callback before both the delegate and the ad are
 * released, so show returns false until a new ad is set.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.formats.AdItem;

public class FacebookInterstitialAdapter extends FacebookAdapterBase implements ShowableAd {

    private InterstitialAd interstitialAd;

    @Override
    public void setDelegate(FullScreenAdListener delegate) {
        super.setDelegate(delegate);
    }

    @Override
    public boolean show(Context context, AdItem adItem) {
        // Returns false when no ad is set, when the ad has not finished loading, or when the SDK's
        // show throws.
        if (null != interstitialAd && interstitialAd.isAdLoaded()) {
            try {
                interstitialAd.show();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Runs after the super call so the delegate hears the close before destroyAd clears it.
        destroyAd();
    }

    public void destroyAd() {
        clearDelegate();
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
