/*
 * Loads an AdMob banner for source 12 and exposes it as an AdItem. loadAd checks the placement id
 * and debug mode, then posts a BannerLoadTask to the main thread, which sizes the AdView, attaches
 * a listener and requests the ad. The listener reports the first successful load and any failure
 * through the response callback and reports opens as clicks through the load callback.
 * BannerViewController later places the AdView inside a VNativeAdView, pauses or resumes it on
 * click and impression, and destroys it on release.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taltevel.ads.AdException;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config2.AdPolicyManager;

public class AdMobBannerAdapter implements AdAdapter<AdItem> {
  public static String logTag = "ad_sdk";

  @Override
  public void loadAd(Context context, Bundle extras, AdResponseCallback<AdItem> responseCallback,
      AdLoadCallback<AdItem> loadCallback) {
    // The placement id comes from the bundle built by AdMobAdapterCreator.createBundle.
    String placementId = extras.getString(AdMobInitializer.adUnitKey);
    // A missing id and debug mode both fail at once with code 30000 and no AdView is created.
    if (TextUtils.isEmpty(placementId) || AdPolicyManager.getInstance(context).isDebugMode()) {
      responseCallback.onError(extras, new AdException("no admob placement id", 30000));
    } else {

      AdView adView = new AdView(context);

      // The view is created here but configured and loaded only inside the task, which runs later
      // on the main looper.
      BannerLoadTask bannerLoadTask = new BannerLoadTask(this, adView, placementId, extras, responseCallback, loadCallback);
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(bannerLoadTask);
    }
  }

  /**
   * Wraps the loaded view with source id 12 and the native controller registered for 12, so
   * binding and release go through that controller.
   */
  final AdItem createBannerAd(AdView adView) {
    AdItem.AdBuilder builder = new AdItem.AdBuilder();
    builder.setSourceId(12).setAdObject(adView);
    builder.setAdSource(ExtRegistry.INSTANCE.getNativeController(12));
    AdItem adItem = builder.build();
    return adItem;
  }


  /**
   * Carries everything one load needs from loadAd to the main-thread run and on to its listener.
   */
  class BannerLoadTask implements Runnable {
    final AdMobBannerAdapter adapter;
    final AdView adView;
    final String placementId;
    final Bundle extras;
    final AdResponseCallback<AdItem> responseCallback;
    final AdLoadCallback<AdItem> loadCallback;

    BannerLoadTask(AdMobBannerAdapter adapter, AdView adView, String placementId, Bundle extras,
        AdResponseCallback<AdItem> responseCallback, AdLoadCallback<AdItem> loadCallback) {
      this.adapter = adapter;
      this.adView = adView;
      this.placementId = placementId;
      this.extras = extras;
      this.responseCallback = responseCallback;
      this.loadCallback = loadCallback;
    }

    @Override
    public void run() {

      adView.setAdUnitId(placementId);
      // Width and height default to 0 when the bundle has no size, as happens for sources other
      // than 10 and 12.
      int width = extras.getInt(AdMobInitializer.widthKey, 0);
      int height = extras.getInt(AdMobInitializer.heightKey, 0);
      AdSize adSize;
      // Both dimensions must be non-zero to build a fixed size; for example 320 and 0 falls back
      // to SMART_BANNER.
      if (width != 0 && height != 0) {
        adSize = new AdSize(width, height);
      } else {
        adSize = AdSize.SMART_BANNER;
      }

      adView.setAdSize(adSize);
      // A new listener per load keeps loadedAd per request, so each request reports at most one
      // response.
      adView.setAdListener(new BannerAdListener(this));

      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      adView.loadAd(adRequestBuilder.build());
    }

    class BannerAdListener extends AdListener {
      AdItem loadedAd;
      final BannerLoadTask loadTask;

      BannerAdListener(BannerLoadTask loadTask) {
        super();
        this.loadTask = loadTask;
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // A failure is reported on every call, even after a first successful load.
        loadTask.responseCallback
            .onError(loadTask.extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // Only the first load is reported; later banner refreshes are ignored.
        if (loadedAd == null) {
          loadedAd = loadTask.adapter.createBannerAd(adView);
          loadTask.responseCallback.onResponse(loadTask.extras, loadedAd);
        }
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
        // loadedAd is still null if the ad opens before onAdLoaded has created it.
        loadTask.loadCallback.onClicked(loadedAd);
      }
    }
  }

  /**
   * Binds and manages an AdView carried inside an AdItem; the instanceof test also screens out
   * null ad objects.
   */
  static class BannerViewController implements VNativeAdController {
    @Override
    public void bindView(VNativeAdView vNativeAdView, AdItem ad) {
      if (ad != null && ad.getAdObject() instanceof AdView) {
        AdView adView = (AdView) ad.getAdObject();
        if (adView == null) {
          return;
        }
        // The view is detached from any earlier parent first, since a view can have only one
        // parent when it is added to vNativeAdView.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
          parent.removeView(adView);
        }
        vNativeAdView.addView(adView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
      }
    }

    @Override
    public void onAdLoaded(AdItem ad) {

    }

    @Override
    public void onAdClicked(AdItem ad) {
      // The cast relies on source id 12 always carrying an AdView, as createBannerAd sets it.
      if (ad != null && ad.getSourceId() == 12) {
        ((AdView) ad.getAdObject()).pause();
      }
    }

    @Override
    public void onAdImpression(AdItem ad) {
      if (ad != null && ad.getSourceId() == 12) {
        ((AdView) ad.getAdObject()).resume();
      }
    }

    @Override
    public boolean canHandleClick(AdItem ad) {
      return false;
    }

    @Override
    public void release(AdItem ad) {
      // Destroys the view; the AdItem should not be bound again after this.
      if (ad != null && ad.getAdObject() instanceof AdView) {
        AdView adView = (AdView) ad.getAdObject();
        if (adView == null) {
          return;
        }
        adView.destroy();
      }
    }
  }
}
