/*
 * Wraps an RtbAd as an AdAdapter. loadAd registers a listener on a new RtbAd, then posts
 * reportEvent(1) to the main thread. The listener converts the first returned RtbAd into an AdItem
 * for the response callback. Otherwise it reports "no fill" or the listener's error message, in
 * both cases with code 30000.
 */
package com.taltevel.ads.internal.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taltevel.ads.AdException;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.server.rtb.RTBListener;
import com.taltevel.ads.internal.server.rtb.RtbAd;
import com.taltevel.ads.internal.utils.Logger;

import java.util.List;

public class RtbAdapter implements AdAdapter<AdItem> {
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Builds an AdItem with source 23. Unlike the app-install path, it sets no format, rating, ad id
   * or package name.
   */
  private AdItem buildAd(RtbAd ad) {
    AdItem.AdBuilder builder = new AdItem.AdBuilder();
    builder.setSource(23);
    builder.setRawAd(ad);
    builder.setPlacementKey(ad.getPlacementKey());
    builder.setImageUrl(ad.getAdImageUrl());
    builder.setCallToAction(ad.getCallToAction());
    // A bad advertiser or landing string is logged, so the ad is still built, just without that
    // Uri.
    try {
      builder.setAdvertiserUri(Uri.parse(ad.getAdvertiser()));
    } catch (Exception e) {
      Log.w("RtbAdapter", "Could not parse advertiser URI", e);
    }
    try {
      builder.setLandingUri(Uri.parse(ad.getLandingUrl()));
    } catch (Exception e) {
      Log.w("RtbAdapter", "Could not parse landing URI", e);
    }
    return builder.build();
  }

  @Override public void loadAd(
      Context context,
      final Bundle bundle,
      final AdResponseCallback<AdItem> responseCallback,
      AdLoadCallback<AdItem> loadCallback) {
    Context applicationContext = context.getApplicationContext();
    final RtbAd rtbAd = new RtbAd(applicationContext);
    // The listener is set synchronously here, before the posted reportEvent call runs.
    rtbAd.setListener(new RTBListener() {
      @Override public void onAdsLoaded(List<RtbAd> ad) {
        if (ad != null && ad.size() > 0) {
          Logger.debug("ad_sdk", "RTB ad loaded.");
          responseCallback.onResponse(bundle, buildAd(ad.get(0)));
        } else {
          Logger.debug("ad_sdk", "RTB ad load failed.");
          // Empty results and listener errors both use code 30000. The extras bundle is passed
          // back unchanged.
          responseCallback.onError(bundle, new AdException("no fill", 30000));
        }
      }

      @Override public void onError(String error) {
        Logger.debug("ad_sdk", "RTB ad load failed.");
        responseCallback.onError(bundle, new AdException(error, 30000));
      }
    });
    mainHandler.post(new Runnable() {
      @Override public void run() {
        rtbAd.reportEvent(1);
      }
    });
  }
}
