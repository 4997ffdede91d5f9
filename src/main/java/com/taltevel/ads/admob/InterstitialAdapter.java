/*
 * Loads an AdMob interstitial for source 11. loadAd checks the placement id and debug mode, then
 * posts a task to the main thread that requests the ad with a fresh listener. The listener wraps
 * the loaded ad in an AdMobInterstitial, reports it through the response callback, and forwards
 * opens as impressions, leaving the app as clicks and closes to the close tracker, mirroring each
 * event on the wrapper.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltevel.ads.AdException;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.utils.Logger;

public class InterstitialAdapter implements AdAdapter<AdItem> {
  @Override
  public void loadAd(Context context, Bundle extras, AdResponseCallback<AdItem> responseCallback,
      AdLoadCallback<AdItem> loadCallback) {
    String placementId = extras.getString(AdMobInitializer.adUnitKey);

    // The InterstitialAd is constructed before the id check, so it is created even when the
    // request fails at once.
    InterstitialAd interstitialAd = new InterstitialAd(context);
    // A missing id and debug mode both fail with code 30000 before anything is posted.
    if (TextUtils.isEmpty(placementId) || AdPolicyManager.getInstance(context).isDebugMode()) {
      responseCallback.onError(extras, new AdException("no admob placement id", 30000));
    } else {
      InterstitialLoadTask load = new InterstitialLoadTask(this,
          interstitialAd, placementId, responseCallback,
          extras,
          loadCallback);
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(load);
    }
  }

  /**
   * Holds the ad, its unit id and both callbacks from loadAd through to the listener.
   */
  class InterstitialLoadTask implements Runnable {
    final InterstitialAdapter adapter;
    final InterstitialAd ad;
    final String adUnitId;

    final AdResponseCallback<AdItem> responseCallback;
    final Bundle bundle;
    final AdLoadCallback<AdItem> loadCallback;

    InterstitialLoadTask(
        InterstitialAdapter adapter, InterstitialAd ad,
        String adUnitId,
        AdResponseCallback<AdItem> responseCallback,
        Bundle bundle,
        AdLoadCallback<AdItem> loadCallback) {
      this.adapter = adapter;
      this.ad = ad;
      this.adUnitId = adUnitId;

      this.responseCallback = responseCallback;
      this.bundle = bundle;
      this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
      try {
        ad.setAdUnitId(adUnitId);
        // An ad already loading or loaded is left alone and no callback is made for this request.
        if (ad.isLoading()) {
          return;
        }
        if (ad.isLoaded()) {
          return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new wrapper per request receives every lifecycle event for this ad.
        AdMobInterstitial adMobInterstitial = new AdMobInterstitial();
        InterstitialAdListener2 adListener2 = new InterstitialAdListener2(this, adMobInterstitial);
        ad.setAdListener(adListener2);
        ad.loadAd(adRequest);
      } catch (Exception e) {
        // Any exception while setting up or starting the request becomes an error with code 30000.
        responseCallback.onError(bundle, new AdException("admob ad error ", 30000));
      }
    }

    class InterstitialAdListener2 extends AdListener {
      final InterstitialLoadTask loadTask;
      final AdMobInterstitial interstitial;
      AdItem loadedAd;

      InterstitialAdListener2(InterstitialLoadTask loadTask, AdMobInterstitial interstitial) {
        super();
        this.loadTask = loadTask;
        this.interstitial = interstitial;
      }


      @Override
      public void onAdLoaded() {
        Logger.debug("ad_sdk", "InterstitialAd::onAdLoaded.");
        super.onAdLoaded();
        // The load is reported only if the ad says it is loaded; otherwise an error goes to the
        // caller and an empty reason to the wrapper.
        if (!loadTask.ad.isLoaded()) {
          loadTask.responseCallback
              .onError(loadTask.bundle, new AdException("admob ad error unknown reasion", 30000));
          interstitial.onAdFailedToLoad("");
          return;
        }
        AdItem adItem = new AdItem.AdBuilder()
            .setAdObject(interstitial)
            .setSourceId(11).build();
        loadedAd = adItem;
        // The wrapper receives the ad before the response is sent, so a caller that shows it
        // straight from onResponse finds it set.
        interstitial.setInterstitialAd(loadTask.ad);
        loadTask.responseCallback.onResponse(loadTask.bundle, loadedAd);
        interstitial.onAdLoaded();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Logger.debug("ad_sdk", "InterstitialAd::onAdFailedToLoad" + errorCode);
        loadTask.responseCallback
            .onError(loadTask.bundle, new AdException("admob ad error  errorCode : " + errorCode, 30000));
        interstitial.onAdFailedToLoad(String.valueOf(errorCode));
      }


      @Override
      public void onAdOpened() {
        Logger.debug("ad_sdk", "InterstitialAd::onAdOpened.");
        super.onAdOpened();
        // For interstitials, opening the full-screen ad counts as the impression.
        loadTask.loadCallback.onImpression(loadedAd);
        interstitial.onAdShown();
      }

      @Override
      public void onAdLeftApplication() {
        Logger.debug("ad_sdk", "InterstitialAd::onAdLeftApplication.");
        super.onAdLeftApplication();
        // Leaving the app is the signal used for a click.
        loadTask.loadCallback.onClicked(loadedAd);
        interstitial.onAdClicked();
      }


      @Override
      public void onAdClosed() {
        Logger.debug("ad_sdk", "InterstitialAd::onAdClosed.");
        super.onAdClosed();
        interstitial.onAdClosed();
        // The second argument is false for every close reported here.
        AdEventTracker.trackClose(loadedAd, false);
      }

    }
  }
}
