/*
 * Runs one synchronous ad load for a page. validatePlacement checks the count, the network and the
 * config. createRequests builds one AdRequest2 per configured unit, with an adapter chosen by ad
 * source. scheduleRequests posts them on the loader thread with their delays. The caller then
 * blocks in checker.await(), the RequestChecker every request reports to, before collectAds takes
 * up to expectedCount ads in unit order. Any AdException is logged, reported and rethrown.
 */
package com.taltevel.ads.internal.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.taltevel.ads.AdException;
import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.ext.AdNetworkAdapterCreator;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.IntPair;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.adapter.AppInstallAdapter;
import com.taltevel.ads.internal.adapter.RtbAdapter;
import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.track.business.TrackReporter;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.PackageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 帮助完成一次单元的多个广告的请求.
 */
public class AdLoader {
  /**
   * Requests run on the LoaderThread looper, not on the caller's thread.
   */
  Handler handler = new Handler(LoaderThread.getInstance().getLooper());

  private AdConfig placement;
  private int pageId;
  /**
   * Held weakly. getContext falls back to the app context once the reference is cleared.
   */
  private WeakReference<Context> contextRef;

  /**
   * 构造请求帮助类.
   *
   * @param context 上下文
   * @param pageId 配置单元
   */
  public AdLoader(Context context, int pageId,  AdConfig placement) {
    this.placement = placement;
    this.contextRef = new WeakReference<>(context);
    this.pageId = pageId;
  }

  RequestChecker createRequestTask(Handler handler, long loadStartTime, int expectedCount) {
    return new RequestChecker(handler, loadStartTime, expectedCount);
  }

  AdRequest2 createRequest(
      AdConfig placement, AdConfig.AdUnit unit, IntPair tplWH, IntPair bannerWH,
      AdRequest2.RequestCallback callback)
      throws AdException {
    Bundle bundle = new Bundle();
    // The policy manager's per-source limit becomes the request's ttl, which onAdBuilt stamps on
    // each freshly loaded ad.
    AdRequest2.Builder builder = new AdRequest2.Builder(getContext(), placement.getPageId(),
        unit.getAdSource(), unit.getDelay(), unit.getWaitDelay(),
        AdPolicyManager.getInstance(getContext()).getLimit(unit.getAdSource()));
    builder.setPosition(unit.getPriority());
    // track params
    bundle.putInt("pageId", placement.getPageId());
    bundle.putInt("adSource", unit.getAdSource());
    AdAdapter adapter;
    switch (unit.getAdSource()) {
      case 7:
      case 35:
      case 36:
        adapter = new AppInstallAdapter();
        builder.setAdapter(adapter);
        break;
      case 23:
        adapter = new RtbAdapter();
        builder.setAdapter(adapter);
        break;
      // ad-network adapter
      default:
        // Other sources need a registered creator. With no creator or no adapter, the request is
        // still built without one, and AdRequest2.run then reports a "null adapter" error. The
        // creator's bundle is merged last, so its keys can replace pageId and adSource.
        AdNetworkAdapterCreator creator =
            ExtRegistry.INSTANCE.getAdapterCreator(unit.getAdSource());
        if (null != creator) {
          adapter = creator.createLoader(unit);
          if (null != adapter) {
            builder.setAdapter(adapter);
            Bundle param = creator.createBundle(unit, tplWH, bannerWH);
            if (null != param) {
              bundle.putAll(param);
            }
          }
        }
        break;
    }

    // Every request both reads from and writes to AdCache.
    builder.setCacheEnabled(true);
    builder.setPlacementId(unit.getPlacementId());
    builder.setExtras(bundle);
    builder.setCallback(callback);

    return builder.build();
  }

  List<AdRequest2> createRequests(
      List<AdConfig.AdUnit> units,
      IntPair tplWH,
      IntPair bannerWH,
      AdRequest2.RequestCallback callback) {
    List<AdRequest2> requests = new ArrayList<>();
    for (int i = 0; i < units.size(); i++) {
      AdConfig.AdUnit unit = units.get(i);
      // This mutates the shared unit objects. Level is the unit count and priority is the index,
      // which createRequest uses as the position, so the first unit gets position 0.
      unit.setLevel(units.size());
      unit.setPriority(i);
      AdRequest2 request = createRequest(placement, unit, tplWH, bannerWH, callback);
      if (null != request) {
        requests.add(request);
      }
    }
    return requests;
  }

  /**
   * 校验配置单元，包括网络、配置、数量校验.
   *
   * @throws AdException 抛出的异常信息
   */
  List<AdConfig.AdUnit> validatePlacement(int expectedCount) throws AdException {

    // The checks run in this order, so a zero count fails with 30000 even when offline. Network
    // failures use 10000 and placement problems use 20000.
    if (expectedCount <= 0) {
      Logger.debug("ad_sdk", "expectedCount is 0.");
      throw new AdException("expectedCount is 0.", 30000);
    }
    if (!PackageUtils.isNetworkConnected(getContext())) {
      Logger.debug("ad_sdk", "ERROR_CODE_NETWORK_MESSAGE");
      throw new AdException("network err", 10000);
    }
    if (placement == null) {
      Logger.debug("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
      throw new AdException("placement policy null", 20000);
    }
    if (!placement.isEnabled()) {
      Logger.debug("ad_sdk", "ERROR_CODE_POLICY_DISABLE_MESSAGE");
      throw new AdException(
          "placement policy disable", 20000);
    }

    List<AdConfig.AdUnit> units = placement.getUnits();
    if (units == null || units.isEmpty()) {
      Logger.debug("ad_sdk", "ERROR_CODE_POLICY_NULL_MESSAGE");
      throw new AdException("placement policy null", 20000);
    }

    return units;
  }

  Context getContext() {
    if (contextRef.get() != null) {
      return contextRef.get();
    } else {
      return AdsGlobals.getAppContext();
    }
  }

  /**
   * 同步加载广告.
   *
   * @param expectedCount 广告期望数量
   * @param tplWH 期望尺寸
   * @param bannerWH 占位尺寸
   * @return 返回的广告信息列表
   * @throws AdException 抛出的异常信息
   */
  public List<AdItem> loadAds(int expectedCount, IntPair tplWH, IntPair bannerWH)
      throws AdException {
    List<AdException> exceptions = new ArrayList<>();
    long loadStartTime = SystemClock.elapsedRealtime();

    Logger.debug("ad_sdk",
        "loadAds.pageId:" + (placement != null ? placement.getPageId() : 0) + " expectedWidth:"
            + tplWH.getFirst() + " expectedHeight:" + tplWH.getSecond() + " bannerWidth:"
            + bannerWH.getFirst() + " bannerHeight:" + bannerWH.getSecond() + " expectedCount:"
            + expectedCount);
    try {
      List<AdConfig.AdUnit> units = validatePlacement(expectedCount);
      // 创建请求计数器
      RequestChecker checker = createRequestTask(handler, loadStartTime, expectedCount);
      // 创建所有请求
      List<AdRequest2> requests = createRequests(units, tplWH, bannerWH, checker);
      // Guards the case where no unit produced a request.
      if (requests.isEmpty()) {
        throw new AdException("none supported adapter.");
      }
      // 计数器设置总数
      checker.addRequests(requests);
      // 提交所有调度
      scheduleRequests(requests);
      // 开始等待
      checker.await();
      return collectAds(requests, expectedCount, exceptions, loadStartTime);
    } catch (AdException e) {
      Logger.debug("ad_sdk", e.getMessage());
      logLoadError(e, loadStartTime);
      exceptions.add(e);
      logLoadExceptions(exceptions, loadStartTime);
      throw e;
    }
  }

  void logLoadExceptions(List<AdException> exceptions, long loadStartTime) {
    JSONArray array = new JSONArray();
    Iterator<AdException> iterator = exceptions.iterator();
    while (iterator.hasNext()) {
      AdException next = iterator.next();
      if (next != null) {
        array.put(next.getMessage());
      }
      // The loop stops once the fourth message is added, so at most four messages are sent. Null
      // entries are skipped without ending the loop.
      if (array.length() > 3) {
        // 限制数量，减小报告长度
        break;
      }
    }
    long loadTime = SystemClock.elapsedRealtime() - loadStartTime;
    Logger.debug("ad_sdk", "logLoadExceptions. loadTime:" + loadTime);
    // The loader's pageId and the placement's page id are reported separately. 0 is reported when
    // placement is null.
    AdEventTracker.trackLoadFailure(pageId, loadTime,
        placement != null ? placement.getPageId() : 0, array.toString());
  }

  void logLoadError(AdException e, long loadStartTime) {
    // Network (10000) and placement-policy (20000) failures from validatePlacement are not sent to
    // TrackReporter.
    if (e.errorCode != 20000
        && e.errorCode != 10000) {
      // 上报
      TrackReporter.reportRequestError(placement != null ? placement.getPageId() : 0,
          SystemClock.elapsedRealtime() - loadStartTime, e.getMessage());
    }
  }

  /**
   * Called only from collectAds, which runs after validatePlacement has rejected a null placement.
   */
  void logLoadResult(List<AdItem> ads, long loadStartTime, boolean fromCache) {
    long loadTime = SystemClock.elapsedRealtime() - loadStartTime;
    Logger.debug("ad_sdk",
        "logLoadResult. pageId" + placement.getPageId() + " loadTime:" + loadTime + " count:"
            + ads.size() + " loadFromCache:" + fromCache);

    AdEventTracker.trackLoadSuccess(ads, pageId, placement.getPageId(), loadTime,
        fromCache);
  }

  List<AdItem> collectAds(
      List<AdRequest2> requests, int expectedCount, List<AdException> exceptions,
      long loadStartTime)
      throws AdException {
    List<AdItem> ads = new ArrayList<>();
    // Stays true only if every ad taken came from AdCache. If no ad is taken, collectAds throws
    // before this value is used.
    boolean loadFromCache = true;
    for (AdRequest2 request : requests) {
      // Requests are scanned in unit order. For example, expectedCount 2 with results [ad, error,
      // ad, ad] takes the first and third ads, records the error, and skips the fourth.
      if (ads.size() < expectedCount && request.getAd() != null) {
        loadFromCache = loadFromCache & request.isFromCache();
        ads.add(copyAdWithPlacement(request.getAd(), placement));
      } else {
        if (request.getError() != null) {
          exceptions.add(request.getError());
        }
      }
    }

    if (ads.size() <= 0) {
      throw new AdException("no fill");
    }
    logLoadResult(ads, loadStartTime, loadFromCache);
    return ads;
  }

  /**
   * 填充Ad的属性
   *
   * @param ad  广告
   * @param placement 放置对象
   * @return 填充后的新的Ad
   */
  AdItem copyAdWithPlacement(AdItem ad, AdConfig placement) {
    // Applies the placement-level CTA activation and flashing settings to each returned ad.
    return new AdItem.AdBuilder(ad)
        .setAdMobOnlyCtaActivates(placement.isAdMobOnlyCtaActivates())
        .setOnlyCtaActivates(placement.isOnlyCtaActivates())
        .setCtaFlashing(placement.isCtaFlashing())
        .setCtaFlashDuration(placement.getCtaFlashDuration())
        .setCtaFlashInterval(placement.getCtaFlashInterval())
        .build();
  }

  void scheduleRequests(List<AdRequest2> result) {
    for (AdRequest2 r : result) {
      // Each request starts after its own unit delay on the loader handler.
      handler.postDelayed(r, r.getDelay());
    }
  }
}
