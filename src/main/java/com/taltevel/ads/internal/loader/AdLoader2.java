/*
 * Loads ads for one placement by trying its ad units one after another until one of them returns
 * ads. selectAdSources checks the request and the network, then filters the placement's units by
 * reward interval and daily show count. createTasks turns the remaining units into AdRequest2
 * tasks with adapters. loadAds posts each task to the shared loader thread, blocks on a
 * SerialFuture for up to that task's wait delay, and returns the first non-empty result. Every
 * failure path reports through trackLoadFailure and logLoadExceptions before the exception is
 * rethrown.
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
import com.taltevel.ads.internal.AdShowLimiter;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AdLoader2 {
    private static String logTag = "ad_sdk";
    /**
     * Held weakly so the loader does not by itself keep the context alive; getContext falls back
     * to the application context once this is cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Bound to the looper of the single LoaderThread, so every task posted here runs on that one
     * thread, queued behind tasks from any other loader.
     */
    private Handler handler;
    private long lastRequestTime = 0;
    private AdConfig placement;
    private int adType;

    public AdLoader2(Context context, int adType, AdConfig placement) {
        contextRef = new WeakReference<>(context);
        this.handler = new Handler(LoaderThread.getInstance().getLooper());
        this.adType = adType;
        this.placement = placement;
    }

    /**
     * Per-source, per-placement show count from AdShowLimiter; selectAdSources drops a unit once
     * this reaches its rewardDailyMaxCount.
     */
    private int getDailyCount(int adSource, String placementId) {
        return AdShowLimiter.getInstance(getContext()).getRewardShowCount(adSource, placementId);
    }

    private long getLastRewardTime(int adSource, String placementId) {
        return AdShowLimiter.getInstance(getContext()).getRewardShowTime(adSource, placementId);
    }

    /**
     * startTime must be wall-clock milliseconds, because SerialFuture.onReady compares it with
     * System.currentTimeMillis().
     */
    SerialFuture createFuture(int expectedCount, long startTime) {
        return new SerialFuture(expectedCount, startTime);
    }

    /**
     * 创建请求
     */
    AdRequest2 createTask(AdConfig placement, AdConfig.AdUnit unit, IntPair expectedSize, IntPair bannerSize, AdRequest2.RequestCallback callback) throws AdException {
        Bundle extras = new Bundle();
        // The builder takes the unit's delay and wait delay, plus the per-source limit from
        // AdPolicyManager.
        AdRequest2.Builder builder = new AdRequest2.Builder(getContext(), placement.getPageId(), unit.getAdSource(),
                unit.getDelay(), unit.getWaitDelay(), AdPolicyManager.getInstance(getContext()).getLimit(unit.getAdSource()));
        // The priority read here was just set by createTasks, so it is the unit's index in the
        // selected list.
        builder.setPosition(unit.getPriority());
        int adSource = unit.getAdSource();
        // Ad sources 7 and 23 use built-in adapters. Any other source needs a registered creator,
        // and a missing creator or adapter returns null, which createTasks skips.
        extras.putInt("pageId", placement.getPageId());
        extras.putInt("adSource", adSource);
        if (adSource == 7) {
            // 虚拟应用卡片
            builder.setAdapter(new AppInstallAdapter());
        } else if (adSource == 23) {
            builder.setAdapter(new RtbAdapter());
        } else {
            AdNetworkAdapterCreator factory = ExtRegistry.INSTANCE.getAdapterCreator(adSource);
            if (factory == null) {
                return null;
            }
            AdAdapter adapter = factory.createLoader(unit);
            if (adapter == null) {
                return null;
            }
            builder.setAdapter(adapter);
            // Merged after pageId and adSource are put, so keys with those names in the adapter's
            // bundle replace them.
            Bundle adSourceExtra = factory.createBundle(unit, expectedSize, bannerSize);
            if (adSourceExtra != null) {
                extras.putAll(adSourceExtra);
            }
        }
        builder.setCacheEnabled(true);
        builder.setPlacementId(unit.getPlacementId());
        builder.setExtras(extras);
        builder.setCallback(callback);
        return builder.build();
    }

    /**
     * Indexes count skipped units too: with three units and no creator for the middle one, the two
     * tasks get positions 0 and 2, and each unit gets level 3.
     */
    List<AdRequest2> createTasks(List<AdConfig.AdUnit> units, IntPair expectedSize, IntPair bannerSize, AdRequest2.RequestCallback callback) {
        List<AdRequest2> list = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            AdConfig.AdUnit unit = units.get(i);
            // 这里填充了level 和 priority
            // level 为列表大小，priority 为在列表中的序号
            unit.setLevel(units.size());
            unit.setPriority(i);
            AdRequest2 request = createTask(placement, unit, expectedSize, bannerSize, callback);
            if (request != null) {
                list.add(request);
            }
        }
        return list;
    }

    /**
     * The checks run in order (count, network, placement present, enabled, units present,
     * filters), and the first one that fails throws, so later checks are not reached.
     */
    List<AdConfig.AdUnit> selectAdSources(int expectedCount) throws AdException {
        // 判断请求数量是否0 如果0直接抛出异常
        if (expectedCount <= 0) {
            Logger.log(logTag, "expectedCount is 0.");
            throw new AdException("expectedCount is 0.", 30000);
        }
        // 判断网络是否有效 ，无效抛出异常
        if (!PackageUtils.isNetworkConnected(getContext())) {
            Logger.log(logTag, "ERROR_CODE_NETWORK_MESSAGE");
            throw new AdException("network err", 10000);
        }
        if (placement == null) {
            Logger.log(logTag, "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdException("placement policy null", 20000);
        }
        // 判断接口配置信息是否 有效，无效抛出异常
        if (!placement.isEnabled()) {
            Logger.log(logTag, "ERROR_CODE_POLICY_DISABLE_MESSAGE");
            throw new AdException("placement policy disable", 20000);
        }
        // 判断接口是否有效, 无效 抛出 异常
        List<AdConfig.AdUnit> units = placement.getUnits();
        if (units == null || units.isEmpty()) {
            Logger.log(logTag, "ERROR_CODE_POLICY_NULL_MESSAGE");
            throw new AdException("placement policy null", 20000);
        }
        // 是否超过间隔 ， 是否超出次数
        List<AdConfig.AdUnit> queue = new ArrayList<>();
        // Units that pass keep their order from the placement, and that order becomes the request
        // order in loadAds.
        for (AdConfig.AdUnit unit : units) {
            // rewardInterval is the minimum gap in seconds since the last reward show, and
            // rewardDailyMaxCount is the daily maximum. Example: rewardInterval 30 needs more than
            // 30000 ms since the last show, and rewardDailyMaxCount 5 with 5 shows today drops the
            // unit. Math.abs counts a last-show time in the future by its distance.
            boolean rewardIntervalOk = Math.abs(System.currentTimeMillis() - getLastRewardTime(unit.getAdSource(), unit.getPlacementId())) > TimeUnit.SECONDS.toMillis(unit.getRewardInterval());
            if (rewardIntervalOk && unit.getRewardDailyMaxCount() > getDailyCount(unit.getAdSource(), unit.getPlacementId())) {
                queue.add(unit);
            } else {
                Logger.log(logTag, "不符合串行队列条件，抛弃。 " + "adSource :" + unit.getAdSource() + "  placementId : " + unit.getPlacementId()
                        + "  rewardInterval : " + Math.abs(System.currentTimeMillis() - getLastRewardTime(unit.getAdSource(), unit.getPlacementId()))
                        + "  rewardDailyMaxCount : " + unit.getRewardDailyMaxCount() + "  currentCount : " + getDailyCount(unit.getAdSource(), unit.getPlacementId()));
            }
        }
        // 过滤之后 无有效 接口 ， 抛出异常
        if (queue.isEmpty()) {
            String message = "串行队列为空";
            Logger.log(logTag, message);
            throw new AdException(message, 20000);
        }
        return queue;
    }

    Context getContext() {
        if (contextRef.get() != null) {
            return contextRef.get();
        } else {
            return AdsGlobals.getAppContext();
        }
    }

    /**
     * Blocks the calling thread while each task runs on the loader thread, so it must not be
     * called from that thread: the posted task could not run until the wait had already timed out.
     */
    public List<AdItem> loadAds(int expectedCount, IntPair expectedSize, IntPair bannerSize) throws AdException {
        //内部错误 辅助
        List<AdException> exceptions = new ArrayList<>();
        // 记录请求开始时间
        // 设备启动到现在的时间 单位毫秒，包括设备睡眠的时间 计算和当前对比，可以知道请求耗时
        long startTime = SystemClock.elapsedRealtime();
        Logger.log(logTag, "loadAds." + "pageId:" + (placement != null ? placement.getPageId() : 0) + " expectedWidth:" + expectedSize.getFirst() + " expectedHeight:" + expectedSize.getSecond() + " bannerWidth:" + bannerSize.getFirst() + " bannerHeight:" + bannerSize.getSecond() + " expectedCount:" + expectedCount);
        try {
            // 选择接口
            List<AdConfig.AdUnit> adSources = selectAdSources(expectedCount);
            // 根据接口列表 创建 请求队列，队列中包含 接口的 请求task
            List<AdRequest2> tasks = createTasks(adSources, expectedSize, bannerSize, null);

            if (tasks.isEmpty()) {
                throw new AdException("none supported adapter.");
            }

            Logger.log("ad_sdk", "串行队列开始请求." + "队列大小：" + tasks.size());
            // 遍历当前请求接口
            for (AdRequest2 task : tasks) {
                // 创建接收结果的 future
                SerialFuture future = createFuture(expectedCount, System.currentTimeMillis());
                // 将 future 设为请求的回调，结果从 future 接收
                task.setCallback(future);
                // 发起请求
                handler.post(task);

                List<AdItem> ret = null;
                try {
                    // 等待请求结果，超时时间为请求的等待时间
                    ret = future.get(task.getWaitDelay(), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    Logger.log(logTag, e.getMessage());
                    // Interruption restores the thread's flag and ends the whole sequence instead
                    // of moving on to the next unit.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                        throw new AdException(e);
                    }
                    // Timeouts and request errors are kept for the failure report, and the loop
                    // moves on to the next task.
                    exceptions.add(new AdException(e));
                }

                if (ret != null && ret.size() > 0) {
                    Logger.log("ad_sdk", "请求到结果,返回.");
                    logLoadResult(ret, startTime, task.isFromCache());
                    return ret;
                } else {
                    Logger.print("串行队列请求下一个");
                }
            }
            Logger.log("ad_sdk", "请求结束");
            // Reached only when every task ended with an exception or with no ads.
            throw new AdException("no fill");
        } catch (AdException e) {
            Logger.log(logTag, e.getMessage());
            trackLoadFailure(e, startTime);
            exceptions.add(e);
            logLoadExceptions(exceptions, startTime);
            throw e;
        }
    }

    /**
     * 请求失败 打点统计
     */
    void logLoadExceptions(List<AdException> exceptions, long startTime) {
        // The check runs after each message is added, so at most four messages are sent: after the
        // fourth, length 4 is greater than 3.
        JSONArray errors = new JSONArray();
        for (AdException e : exceptions) {
            if (e != null) {
                errors.put(e.getMessage());
            }
            if (errors.length() > 3) {
                break;
            }
        }
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        Logger.log(logTag, "logLoadExceptions." + " loadTime:" + loadTime);
        AdEventTracker.trackLoadFailure(adType, loadTime, placement != null ? placement.getPageId() : 0, errors.toString());
    }

    /**
     * 请求失败 打点统计
     */
    void trackLoadFailure(AdException e, long startTime) {
        // 20000 and 10000 are the codes thrown by the placement and network checks in
        // selectAdSources, so only other failures reach TrackReporter.
        int errorCode = e.errorCode;
        // 配置和网络原因导致的失败不打点
        if (errorCode != 20000 && errorCode != 10000) {
            long loadTime = SystemClock.elapsedRealtime() - startTime;
            TrackReporter.reportRequestError(placement != null ? placement.getPageId() : 0, loadTime, e.getMessage());
        }
    }

    /**
     * placement is not null-checked here because loadAds only reaches this after selectAdSources
     * has confirmed it.
     */
    void logLoadResult(List<AdItem> list, long startTime, boolean loadFromCache) {
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        Logger.log(logTag, "logLoadResult. pageId" + placement.getPageId() + " loadTime:" + loadTime + " count:" + list.size() + " loadFromCache:" + loadFromCache);
        // 添加 打点统计
        AdEventTracker.trackLoadSuccess(list, adType, placement.getPageId(), loadTime, loadFromCache);
    }
}
