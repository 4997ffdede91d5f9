/*
 * Wraps an AdMob interstitial so it can be shown through ShowableAd and relays its events to a
 * delegate, dropping the delegate once the ad closes.
 */
package com.taltevel.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.formats.AdItem;

public class AdMobInterstitial extends AdMobDelegatingAd implements ShowableAd{

    private InterstitialAd interstitialAd;
    @Override
    public void setDelegate(FullScreenAdListener delegate) {
        super.setDelegate(delegate);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        releaseAd();
    }

    /**
     * Succeeds whenever an interstitial object has been set; its load state is not consulted, and
     * false means none was set.
     */
    @Override
    public boolean show(Context context, AdItem adItem) {
        if (interstitialAd!= null){
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public void releaseAd(){
        clearDelegate();
    }
    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
