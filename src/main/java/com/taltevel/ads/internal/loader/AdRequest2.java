/*
 * Performs one ad fetch for a single unit, run as a Runnable on the loader handler. run executes
 * at most once: it tries AdCache first, and otherwise calls the adapter. The adapter's response
 * callback either rebuilds and caches the ad or records the error. Either way the outcome is
 * stored on the request and passed to RequestCallback.onReady, unless cancel was called. The
 * Builder fills the fields before the request is posted.
 */
package com.taltevel.ads.internal.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltevel.ads.AdException;
import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.track.business.TrackReporter;
import com.taltevel.ads.internal.utils.Logger;

import java.lang.ref.WeakReference;

class AdRequest2 implements Runnable {
  /**
   * Filled by setExtras and passed to the adapter as its bundle.
   */
  Bundle extras = new Bundle();
  private boolean cacheEnabled;
  private WeakReference<Context> contextRef;
  private AdException error;
  private boolean cancelled = false;
  private long startTime;
  /**
   * The delay AdLoader posts run with. waitDelay is only stored and exposed by this class.
   */
  private long getDelay;
  private long waitDelay;
  private AdItem ad;
  private int source;
  private int pageId;
  private String placementId;
  /**
   * Stamped on each freshly loaded ad in onAdBuilt. Ads served from the cache keep the ttl they
   * were stored with.
   */
  private long ttl;
  private boolean started = false;
  private boolean loadedFromCache;
  private int position;

  /**
   * 调用后，请求的回调将不再发生。
   */
  void cancel() {
    cancelled = true;
  }

  AdException getError() {
    return error;
  }

  long getDelay() {
    return getDelay;
  }

  AdItem getAd() {
    return ad;
  }

  long getStartTime() {
    return startTime;
  }

  long getWaitDelay() {
    return waitDelay;
  }

  boolean hasResult() {
    return ad != null || error != null;
  }

  boolean isFromCache() {
    return loadedFromCache;
  }

  boolean isStarted() {
    return started;
  }

  /**
   * A cache hit sets ad and loadedFromCache and notifies at once. It does not re-stamp ttl,
   * position or load time, and sends no success report.
   */
  boolean tryLoadFromCache() {
    if (cacheEnabled) {
      AdItem item = AdCache.getInstance().getAd(placementId, source);
      if (item != null) {
        Logger.info("ad_sdk",
            "Loaded from cache. source:" + source + " pageId:" + pageId + " placementId:"
                + placementId);
        ad = item;
        loadedFromCache = true;
        notifyLoadSucceeded();
        return true;
      }
    }
    return false;
  }

  private RequestCallback callback;

  /**
   * Uses the same callback as notifyLoadSucceeded. The receiver can tell the cases apart with
   * getAd and getError.
   */
  void notifyLoadFailed() {
    if (!cancelled) {
      callback.onReady(this);
    }
  }

  @Override public void run() {
    Logger.debug("ad_sdk",
        "get triggered. source:" + source + " pageId:" + pageId + " getDelay:" + getDelay
            + " waitDelay:" + waitDelay);
    // The started flag makes a second run a no-op, so a request posted twice still loads only
    // once. startTime is the base for the load time and error durations.
    if (!started) {
      started = true;
      startTime = SystemClock.elapsedRealtime();

      if (tryLoadFromCache()) {
        // load succeeded
        return;
      }
      // Uses the app context if the weak reference was cleared.
      if (adapter != null) {
        adapter.loadAd(contextRef.get() != null ? contextRef.get() : AdsGlobals.getAppContext(),
            extras, adapterCallback, adapterLoadCallback);
      } else {
        // A missing adapter takes the same error path as an adapter failure, with code 30000.
        adapterCallback.onError(extras,
            new AdException("null adapter", 30000));
      }
    }
  }

  void notifyLoadSucceeded() {
    if (!cancelled) {
      callback.onReady(this);
    }
  }

  /**
   * The error is stored before notifying, so hasResult is already true when onReady fires.
   */
  void onLoadError(AdException e) {
    this.error = e;
    reportError(e);
    notifyLoadFailed();
  }

  void onAdBuilt(AdItem adItem) {
    long duration = SystemClock.elapsedRealtime() - startTime;
    // Stamps this request's ttl, page, placement, position and source over whatever the adapter
    // set. For example, source 7 from the app-install adapter becomes 35 for a unit with source
    // 35. Load time is measured from run.
    ad = new AdItem.AdBuilder(adItem)
        .setTtl(ttl)
        .setPageId(this.pageId)
        .setPlacementId(placementId)
        .setPosition(position)
        .setSource(this.source)
        .setLoadTime(duration)
        .build();
    Logger.debug("ad_sdk",
        "build ad:" + pageId + " " + placementId + " " + this.source + " " + adItem);

    // Caching comes before notification, so the ad is already in AdCache when onReady fires.
    cacheAd(ad);
    reportSuccess(ad, duration);

    notifyLoadSucceeded();
  }

  void cacheAd(AdItem ad) {
    if (cacheEnabled) {
      Logger.info("ad_sdk",
          "Cache Ad. source:" + source + " pageId:" + pageId + " placementId:" + placementId);
      AdCache.getInstance().putAd(ad);
    }
  }

  private AdRequest2(Context context, int pageId, int source, long delay, long waitDelay,
      long ttl) {
    Logger.debug("ad_sdk",
        "adRequest. source:" + source + " pageId:" + pageId + " getDelay:" + delay + " waitDelay:"
            + waitDelay + " ttl:" + ttl);
    this.pageId = pageId;
    this.contextRef = new WeakReference<>(context);
    this.waitDelay = waitDelay;
    this.getDelay = delay;
    this.source = source;
    this.ttl = ttl;
  }

  public void setCallback(RequestCallback callback) {
    this.callback = callback;
  }

  AdAdapter adapter;

  AdAdapter.AdResponseCallback<AdItem> adapterCallback =
      new AdAdapter.AdResponseCallback<AdItem>() {
    // Routes adapter failures to onLoadError. The bundle argument is not used.
    @Override public void onError(Bundle bundle, AdException e) {
      Logger.debug("ad_sdk",
          "request onError. source:" + source + " pageId:" + pageId + " exception:" + e.getMessage()
              + "");

      onLoadError(e);
    }

    @Override public void onResponse(Bundle bundle, AdItem adItem) {
      Logger.debug("ad_sdk",
          "request onResponse. source:" + source + " pageId:" + pageId + " ad:" + (TextUtils.isEmpty(
              adItem.getTitle()) ? "null" : adItem.getTitle()));

      onAdBuilt(adItem);
    }
  };
  /**
   * Forwards impressions and clicks to the built ad. Events that arrive before ad is set are
   * dropped.
   */
  AdAdapter.AdLoadCallback<AdItem> adapterLoadCallback = new AdAdapter.AdLoadCallback<AdItem>() {
    @Override public void onImpression(AdItem adInfo) {
      if (ad != null) {
        ad.onImpression();
      }
    }

    @Override public void onClicked(AdItem adInfo) {
      if (ad != null) {
        ad.onClicked();
      }
    }
  };

  void reportError(AdException e) {
    AdEventTracker.reportSandwichFailure(this.source, e.errorCode, e.getMessage(), this.pageId,
        SystemClock.elapsedRealtime() - startTime, placementId);
    TrackReporter.reportLoadError(pageId, this.source, placementId, e.errorCode,
        SystemClock.elapsedRealtime() - startTime);
  }

  void reportSuccess(AdItem item, long duration) {
    AdEventTracker.reportSandwichSuccess(duration, item);
  }

  interface RequestCallback {
    void onReady(AdRequest2 request);
  }

  /**
   * The constructor creates the request, and build returns that same instance, so each setter
   * simply mutates it in place.
   */
  static class Builder {
    private AdRequest2 request;

    Builder(
        Context context, int pageId, int source, long delay, long waitDelay, long cacheTtlMillis) {
      this.request =
          new AdRequest2(context, pageId, source, delay, waitDelay, cacheTtlMillis);
    }

    AdRequest2 build() {
      return request;
    }

    Builder setCacheEnabled(boolean enabled) {
      this.request.cacheEnabled = enabled;
      return this;
    }

    Builder setAdapter(AdAdapter adapter) {
      this.request.adapter = adapter;
      return this;
    }

    Builder setCallback(RequestCallback callback) {
      this.request.callback = callback;
      return this;
    }

    Builder setExtras(Bundle bundle) {
      if (bundle != null) {
        this.request.extras.putAll(bundle);
      }
      return this;
    }

    Builder setPlacementId(String placementId) {
      this.request.placementId = placementId;
      return this;
    }

    Builder setPosition(int position) {
      this.request.position = position;
      return this;
    }
  }
}
