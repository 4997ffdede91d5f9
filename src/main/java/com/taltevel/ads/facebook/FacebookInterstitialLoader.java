/*
 * Loads a Facebook interstitial for one placement and reports its lifecycle to the ad pipeline.
 * loadAd creates the SDK ad and a FacebookInterstitialAdapter, attaches an InterstitialListener
 * holding the request's bundle and callbacks, and posts the load to the main looper. The listener
 * builds the pipeline item when loading succeeds and passes that item to the impression, click and
 * close reports, while each event also goes to the adapter.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.taltevel.ads.AdException;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.AdItem.AdBuilder;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.event.AdEventTracker;

public class FacebookInterstitialLoader implements AdAdapter {
    @Override
    public void loadAd(final Context context, final Bundle pack, final AdResponseCallback responseCallback,
                       final AdLoadCallback loadCallback) {
        final String placementId = pack.getString(FacebookSdkInitializer.placementIdKey);
        // An empty placement id ends the request at once with code 30000, before the SDK is
        // initialised.
        if (TextUtils.isEmpty(placementId)) {
            responseCallback.onError(pack, new AdException("placementid is null", 30000));
            return;
        }
        FacebookSdkInitializer.initialize(context);
        final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext(), placementId);

        final FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter();
        adapter.setInterstitialAd(interstitialAd);

        interstitialAd.setAdListener(new InterstitialListener(adapter,pack,responseCallback,loadCallback));

        // Only the load call waits for the main looper; an exception from it is printed and
        // reported as a code-30000 error carrying its message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    responseCallback.onError(pack, new AdException(e.getMessage(), 30000));
                }
            }
        });

    }

    /**
     * Static, so it keeps no reference to the loader; adItem stays null until onAdLoaded.
     */
    public static class InterstitialListener implements InterstitialAdListener{
        private FacebookInterstitialAdapter adapter;
        private AdItem adItem;
        private Bundle pack;
        private AdResponseCallback responseCallback;
        private AdLoadCallback loadCallback;

        public InterstitialListener(FacebookInterstitialAdapter adapter, Bundle pack, AdResponseCallback responseCallback, AdLoadCallback loadCallback){
           this.adapter = adapter;
            this.pack = pack;
            this.responseCallback = responseCallback;
            this.loadCallback = loadCallback;
        }

        /**
         * Display is not reported here; the impression report comes from onLoggingImpression.
         */
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        private AdItem buildAd(FacebookInterstitialAdapter adapter) {
            AdBuilder builder = new AdBuilder();
            // Attaches the controller that VirgoExtFacebook registers for source 25, or null if
            // none is registered.
            VNativeAdController nativeAdController = ExtRegistry.INSTANCE.getNativeController(25);
            builder.setNativeController(nativeAdController);
            builder.setSource(25).setAdObject(adapter);
            return builder.build();
        }

        /**
         * A dismissed interstitial is always reported as closed without a reward.
         */
        @Override
        public void onInterstitialDismissed(Ad ad) {
            adapter.onAdClosed();
            AdEventTracker.trackClose(adItem,false);
        }

        /**
         * A null error yields an empty message. The caller is told first, then the adapter, and
         * the ad is destroyed last.
         */
        @Override
        public void onError(Ad ad, AdError adError) {
            String errmsg = adError != null ? adError.getErrorMessage() : "";
            responseCallback.onError(pack, new AdException(errmsg, 30000));
            adapter.onAdFailedToLoad(errmsg);
            adapter.destroyAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            loadCallback.onImpression(adItem);
            adapter.onAdShown();
        }

        /**
         * The item exists before the response is sent, so the caller and later impression and
         * click reports see the same object.
         */
        @Override
        public void onAdLoaded(Ad ad) {
            adItem = buildAd(adapter);
            responseCallback.onResponse(pack, adItem);
            adapter.onAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            loadCallback.onClicked(adItem);
            adapter.onAdClicked();
        }
    }
}
