package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google Mobile Ads' NativeAppInstallAd (legacy API), drawn by the app. The stand-in
 * network's ad is named after its unit and has no images. Impressions and clicks the app
 * records reach the loader's AdListener.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final String adUnitId;
    private final AdListener adListener;
    private boolean destroyed;

    protected NativeAppInstallAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return adUnitId;
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public void recordImpression(Bundle bundle) {
        if (!destroyed && adListener != null) {
            adListener.onAdImpression();
        }
    }

    public void performClick(Bundle bundle) {
        if (!destroyed && adListener != null) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
