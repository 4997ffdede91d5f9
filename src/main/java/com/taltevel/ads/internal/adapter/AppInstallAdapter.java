/*
 * Loads an app-install ad through AdInfo and turns it into an AdItem. loadAd reads pageId and
 * adSource from the extras and registers a listener on a new AdInfo. It then posts the loadAds
 * call to the main thread. The listener hands the first returned ad to the response callback, or
 * reports "no fill" or the listener's error message.
 */
package com.taltevel.ads.internal.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taltevel.ads.AdException;
import com.taltevel.ads.formats.AdFormat;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.loader2.AdLoadListener;

import java.util.List;

public class AppInstallAdapter implements AdAdapter<AdItem> {
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private Runnable pendingTask;

  /**
   * Copies the AdInfo fields into an AdItem with source 7 and the AppInstall format, whatever
   * adSource the request carried, and keeps the AdInfo as the raw ad.
   */
  private AdItem buildAd(AdInfo adInfo) {
    AdItem.AdBuilder builder = new AdItem.AdBuilder()
        .setSource(7)
        .setRawAd(adInfo)
        .setPlacementKey(adInfo.getPlacementKey())
        .setFormat(AdFormat.AppInstall)
        .setImageUrl(adInfo.getAdImageUrl())
        .setCallToAction(adInfo.getCallToAction())
        .setRating(adInfo.getRating())
        .setAdId(adInfo.getAdId())
        .setPackageName(adInfo.getPackageName());
    // A parse failure leaves that Uri unset and is only logged, so one bad string does not lose
    // the ad.
    try {
      builder.setAdvertiserUri(Uri.parse(adInfo.getAdvertiser()));
    } catch (Exception e) {
      Log.w("AppInstallAdapter", "Could not parse advertiser URI", e);
    }
    try {
      builder.setLandingUri(Uri.parse(adInfo.getLandingUrl()));
    } catch (Exception e) {
      Log.w("AppInstallAdapter", "Could not parse landing URI", e);
    }
    return builder.build();
  }

  @Override public void loadAd(
      Context context,
      final Bundle bundle,
      final AdResponseCallback<AdItem> responseCallback,
      AdLoadCallback<AdItem> loadCallback) {
    Context applicationContext = context.getApplicationContext();
    final AdInfo item = new AdInfo(applicationContext);
    // AdLoader.createRequest puts both keys into the extras. A missing key reads as 0.
    final int pageId = bundle.getInt("pageId");
    final int adSource = bundle.getInt("adSource");

    item.setListener(new AdLoadListener() {
      @Override public void onAdsLoaded(List<AdInfo> list) {
        // A null or empty list counts as no fill. Any ads after the first are dropped.
        if (list != null && list.size() > 0) {
          responseCallback.onResponse(bundle, buildAd(list.get(0)));
        } else {
          responseCallback.onError(bundle, new AdException("no fill"));
        }
      }

      @Override public void onError(String message) {
        responseCallback.onError(bundle, new AdException(message));
      }
    });
    // loadAds runs later on the main looper, after the listener above is already set. It asks for
    // one ad.
    pendingTask = new Runnable() {
      @Override public void run() {
        item.loadAds(1, pageId, adSource);
      }
    };
    mainHandler.post(pendingTask);
  }
}
