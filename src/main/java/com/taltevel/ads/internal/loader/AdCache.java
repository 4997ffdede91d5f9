/*
 * Keeps a process-wide, synchronized store of loaded ads, keyed by placement id and source, where
 * some sources share one slot. Requests put ads here after loading and look here first. getAd
 * drops and reports expired entries when they are read. It returns a relabelled copy when the
 * stored ad was saved under a different placement or source. getAdsForPage walks a page's
 * configured units and gathers whatever each lookup finds.
 */
package com.taltevel.ads.internal.loader;

import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.track.business.TrackReporter;
import com.taltevel.ads.internal.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
  private static volatile AdCache instance;

  /**
   * An insertion-ordered map from buildKey keys to ads. putAd replaces any ad already under the
   * same key.
   */
  private Map<String, AdItem> ads = new LinkedHashMap<String, AdItem>() {
    @Override protected boolean removeEldestEntry(Map.Entry<String, AdItem> eldest) {
      return super.removeEldestEntry(eldest);
    }
  };

  private AdCache() {

  }

  /**
   * Sources 20 and 24 map to key "24" and sources 21 and 22 map to "21", ignoring the placement
   * id. Other sources become placementId_source: for example, ("p1", 7) gives "p1_7" and (null, 7)
   * gives "_7".
   */
  private String buildKey(String placementId, int source) {
    if (source == 20 || source == 24) {
      // 这些来源共用一个缓存位置
      return String.valueOf(24);
    } else if (source == 22 || source == 21) {
      // 这些来源共用一个缓存位置
      return String.valueOf(21);
    }
    return (TextUtils.isEmpty(placementId) ? "" : placementId) + "_" + String.valueOf(source);
  }

  /**
   * Double-checked locking. The volatile field makes the constructed instance visible to threads
   * that skip the lock.
   */
  public static AdCache getInstance() {
    if (instance == null) {
      synchronized (AdCache.class) {
        if (instance == null) {
          instance = new AdCache();
        }
      }
    }
    return instance;
  }

  private void trackCacheHit(AdItem ad) {
    TrackReporter.reportExpired(ad);
  }

  public synchronized AdItem getAd(String placementId, int unitId) {
    String key = buildKey(placementId, unitId);
    AdItem ad = ads.get(key);
    if (ad != null) {
      // An expired ad is removed, reported and told it expired, and the caller gets null as if
      // nothing was cached.
      if (ad.isExpired()) {
        removeAd(ad);
        trackCacheHit(ad);
        // 广告过期
        ad.notifyExpired();
        return null;
      }

      Logger.debug("ad_sdk",
          "get ad from Cache:" + ad.getAdId() + " " + ad.getPlacementId() + " " + ad.getSource()
              + " " + ad);
      // The else branch handles a shared slot or another placement. For example, an ad cached by
      // source 20 and read by source 24 comes back as a copy carrying 24 and the caller's
      // placement id. The cached entry stays as stored.
      if (ad.getSource() == unitId && TextUtils.equals(placementId, ad.getPlacementId())) {
        return ad;
      } else {
        Logger.debug("ad_sdk",
            "reuse ad from Cache:" + ad.getAdId() + " " + placementId + " " + unitId + " " + ad);
        return new AdItem.AdBuilder(ad).setPlacementId(placementId).setSource(unitId).build();
      }
    }

    return null;
  }

  public synchronized List<AdItem> getAdsForPage(int pageId) {
    List<AdItem> items = new ArrayList<>();
    Context context = AdsGlobals.getAppContext();
    AdConfig space = AdPolicyManager.getInstance(context).getAdSpace(pageId);
    if (space != null) {
      List<AdConfig.AdUnit> units = space.getUnits();
      if (units != null) {
        for (AdConfig.AdUnit unit : units) {
          // Each lookup can evict and report expired ads as a side effect. Units with nothing
          // cached are skipped.
          AdItem ad = getAd(unit.getPlacementId(), unit.getAdSource());
          if (ad != null) {
            items.add(ad);
          }
        }
      }
    }
    return items;
  }

  public synchronized void putAd(AdItem ad) {
    ads.put(buildKey(ad.getPlacementId(), ad.getSource()), ad);

    Logger.debug("ad_sdk",
        "put ad to Cache:" + ad.getAdId() + " " + ad.getPlacementId() + " " + ad.getSource() + " "
            + ad);
  }

  public synchronized void removeAd(AdItem ad) {
    ads.remove(buildKey(ad.getPlacementId(), ad.getSource()));

    Logger.debug("ad_sdk",
        "remove ad from Cache:" + ad.getAdId() + " " + ad.getPlacementId() + " " + ad.getSource()
            + " " + ad);
  }
}
