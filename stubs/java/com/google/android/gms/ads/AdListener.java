package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (legacy API): the ad views and interstitials of this
 * stand-in report their events through it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
