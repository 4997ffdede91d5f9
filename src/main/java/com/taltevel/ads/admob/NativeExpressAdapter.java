/*
 * Loads an AdMob native express ad for source 10 and exposes it as an AdItem. loadAd checks the
 * placement id and debug mode, then posts a task to the main thread that sizes the view, attaches
 * a listener and requests the ad. On load, createNativeAd reads the advertised package name
 * through AdLinkExtractor and uses it to choose the format: app-install when a name is found,
 * content otherwise. NativeExpressViewController places the view inside a VNativeAdView and
 * destroys it on release.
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.AdException;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdFormat;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.utils.Logger;

public class NativeExpressAdapter implements AdAdapter<AdItem> {
  @Override
  public void loadAd(Context context, Bundle extras, AdResponseCallback<AdItem> responseCallback,
      AdLoadCallback<AdItem> loadCallback) {
    // A missing id and debug mode both fail with code 30000 and no view is created.
    String placementId = extras.getString(AdMobInitializer.adUnitKey);
    if (TextUtils.isEmpty(placementId) || AdPolicyManager.getInstance(context).isDebugMode()) {
      responseCallback.onError(extras, new AdException("no admob placement id", 30000));
    } else {

      // The size is read here from the bundle, where createBundle stored the unit's size for
      // source 10; it defaults to 0 when absent.
      int width = extras.getInt(AdMobInitializer.widthKey, 0);
      int height = extras.getInt(AdMobInitializer.heightKey, 0);

      NativeExpressAdView adMobNativeExpressAdView = new NativeExpressAdView(context);

      NativeExpressLoadTask alAdLoadTask = new NativeExpressLoadTask(this,
          adMobNativeExpressAdView, placementId, width, height,
          responseCallback, extras,
          loadCallback);
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(alAdLoadTask);
    }
  }

  /**
   * Each call builds a new AdItem, and each runs AdLinkExtractor twice, once for the format and
   * once for the package name.
   */
  final AdItem createNativeAd(NativeExpressAdView adView) {
    AdItem.AdBuilder builder = new AdItem.AdBuilder()
        .setSourceId(10).setFormat(resolveAdType(adView));
    builder.setAdSource(ExtRegistry.INSTANCE.getNativeController(10));
    builder.setAdObject(adView)
        .setPackageName(AdLinkExtractor.extractAppId(adView));
    AdItem adItem = builder.build();
    return adItem;
  }

  /**
   * The format follows only from whether a package name can be extracted: "" or null gives
   * Content, anything else AppInstall.
   */
  private AdFormat resolveAdType(NativeExpressAdView adView) {
    String packageName = AdLinkExtractor.extractAppId(adView);
    if (TextUtils.isEmpty(packageName)) {
      return AdFormat.Content;
    } else {
      return AdFormat.AppInstall;
    }
  }

  /**
   * Carries the view, the requested size and both callbacks from loadAd to the main-thread run and
   * its listener.
   */
  class NativeExpressLoadTask implements Runnable {
    final NativeExpressAdapter adapter;
    final NativeExpressAdView nativeExpressAdView;
    final String placementId;
    final int width;
    final int height;

    final AdResponseCallback<AdItem> responseCallback;
    final Bundle extras;
    final AdLoadCallback<AdItem> loadCallback;


    NativeExpressLoadTask(
        NativeExpressAdapter adapter, NativeExpressAdView nativeExpressAdView,
        String placementId, int width, int height,
        AdResponseCallback<AdItem> responseCallback,
        Bundle extras,
        AdLoadCallback<AdItem> loadCallback) {
      this.adapter = adapter;
      this.nativeExpressAdView = nativeExpressAdView;
      this.placementId = placementId;
      this.width = width;
      this.height = height;

      this.responseCallback = responseCallback;
      this.extras = extras;
      this.loadCallback = loadCallback;

    }

    @Override
    public void run() {
      try {
        nativeExpressAdView.setAdUnitId(placementId);
        Logger.debug("ad_sdk", "admob request: width:"+width +"height：" + height);

        // Both dimensions must be positive for a fixed size; for example 300 and 0 or -1 and 250
        // falls back to SMART_BANNER.
        if (width > 0 && height > 0) {
          nativeExpressAdView.setAdSize(new AdSize(width, height));
        } else {
          nativeExpressAdView.setAdSize(AdSize.SMART_BANNER);
        }

        NativeExpressAdListener expressAdListener = new NativeExpressAdListener(this);

        nativeExpressAdView.setAdListener(expressAdListener);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        nativeExpressAdView.loadAd(adRequestBuilder.build());
      } catch (Exception e) {
        // Any exception while setting up or starting the request is reported with the exception
        // wrapped as the cause.
        responseCallback.onError(extras, new AdException(e));
      }
    }

    class NativeExpressAdListener extends AdListener {
      final NativeExpressLoadTask loadTask;

      NativeExpressAdListener(NativeExpressLoadTask loadTask) {
        super();
        this.loadTask = loadTask;
      }


      @Override
      public void onAdLoaded() {
        Logger.debug("ad_sdk", "ExpressAd::onAdLoaded"+ " width: "+loadTask.width + " height:"+loadTask.height);
        // Every onAdLoaded call, including any later reload of the same view, sends a new response
        // with a freshly built AdItem.
        loadTask.responseCallback.onResponse(loadTask.extras, loadTask.adapter.createNativeAd(loadTask.nativeExpressAdView));
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Logger.debug("ad_sdk", "ExpressAd::onAdFailedToLoad " + errorCode + " width: "+loadTask.width + " height:"+loadTask.height);
        loadTask.responseCallback
            .onError(loadTask.extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
      }

      @Override
      public void onAdOpened() {
        Logger.debug("ad_sdk", "ExpressAd::onAdOpened.");
        super.onAdOpened();
        // The click is reported on a new AdItem, not the one returned in onResponse, so callers
        // matching items by identity will not find a match.
        loadTask.loadCallback.onClicked(loadTask.adapter.createNativeAd(loadTask.nativeExpressAdView));
      }

      @Override
      public void onAdClosed() {
        Logger.debug("ad_sdk", "ExpressAd::onAdClosed.");
        super.onAdClosed();
      }
    }
  }

  /**
   * Binds and releases a NativeExpressAdView carried inside an AdItem; the other lifecycle hooks
   * do nothing for this format.
   */
  static class NativeExpressViewController implements VNativeAdController {
    @Override
    public void bindView(VNativeAdView vNativeAdView, AdItem ad) {
      if (ad != null && ad.getAdObject() instanceof NativeExpressAdView) {
        NativeExpressAdView adView = (NativeExpressAdView) ad.getAdObject();
        if (adView == null) {
          return;
        }
        // The view is detached from any earlier parent before it is added, since a view can have
        // only one parent.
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

    }

    @Override
    public void onAdImpression(AdItem ad) {

    }

    @Override
    public boolean canHandleClick(AdItem ad) {
      return false;
    }

    @Override
    public void release(AdItem ad) {
      // Destroys the view; the AdItem should not be bound again after this.
      if (ad != null && ad.getAdObject() instanceof NativeExpressAdView) {
        NativeExpressAdView adView = (NativeExpressAdView) ad.getAdObject();
        if (adView == null) {
          return;
        }
        adView.destroy();
      }
    }
  }
}
