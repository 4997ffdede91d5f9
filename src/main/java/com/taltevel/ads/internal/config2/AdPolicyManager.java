/*
 * Holds the process-wide ad policy and answers questions about it: refresh interval, limits,
 * new-user delay and enable flags for each ad space. The first getPolicy call with nothing held
 * loads the stored copy through PolicyStore. If that copy is missing or expired, the call queues
 * refreshPolicy on the worker pool. refreshPolicy and loadPolicy run under the AdPolicyManager
 * class lock: they fetch through PolicyFetcher, decode placement keys, save, swap in the new
 * policy and then call the update and load listeners. When no policy is available, getters fall
 * back to fixed defaults.
 */
package com.taltevel.ads.internal.config2;

import android.content.Context;

import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config.AccountInfo;
import com.taltevel.ads.internal.config.AppConfig;
import com.taltevel.ads.internal.utils.ExecutorHelper;
import com.taltevel.ads.internal.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPolicyManager {

    /**
     * Static, so the held policy outlives the instance and is shared by it. updatePolicy replaces
     * it, and the getters read it without taking a lock.
     */
    private static AppConfig currentPolicy;//广告策略数据
    private static volatile AdPolicyManager instance; //单例模式持有类对象
    private PolicyFetcher fetcher; //加载广告策略数据类
    private PolicyStore store; //存储广告策略数据类
    /**
     * Synchronized sets, because registration and notification can happen on different threads;
     * the notify methods iterate over a copy rather than the set itself.
     */
    private Set<LoadListener> loadListeners = Collections.synchronizedSet(new HashSet<>()); //广告策略加载回调
    private Set<UpdateListener> updateListeners = Collections.synchronizedSet(new HashSet<>()); //广告策略更新回调
    /**
     * Set only inside refreshPolicy while the class lock is held. getPolicy reads it so that it
     * does not queue another refresh while one is running.
     */
    private boolean loadingPolicy = false; //是否正在请求广告策略数据
    /**
     * Local switch that isAdsEnabled ANDs with the policy's own enabled flag.
     */
    private boolean adsEnabled = true; //广告开关
    private boolean debugMode = false; //Debug模式

    private AdPolicyManager(Context context) {
        //策略加载类初始化
        fetcher = new NetworkPolicyFetcher(context);
        //策略存储类初始化
        store = new LocalPolicyStore(context);
    }

    /**
     * Double-checked locking; the context is used only by the call that creates the instance, and
     * later calls ignore their argument.
     */
    public static AdPolicyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPolicyManager.class) {
                if (instance == null) {
                    instance = new AdPolicyManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * 加载广告策略数据
     */
    private void loadPolicy() {
        // Runs under the class lock, which refreshPolicy already holds; Java monitors are
        // reentrant, so this nesting does not block.
        try {
            synchronized (AdPolicyManager.class) {
                Logger.d("AdPolicy", "loadPolicySync");
                //fetcher为NetworkPolicyFetcher
                AppConfig config = fetcher.fetch(AdConfigParser.getPolicyUrl());
                // A fetched policy with no mediation ids is treated as a failure, and the
                // currently held policy stays in place.
                if (config != null && config.hasAnyMediationIds()) {
                    //解码操作
                    decodePolicyKeys(config, config.getAdPlacements());
                    //将数据保存在本地
                    store.save(config);
                    //更新当前广告策略数据
                    updatePolicy(config);
                    //通知广告策略数据加载成功
                    notifyPolicyLoaded(config);
                } else {
                    Logger.d("AdPolicy", "load policy failed.");
                    //通知广告策略数据加载失败
                    notifyLoadFailed();
                }
            }
        } catch (Exception e) {
            // Any exception above counts as a load failure, including one thrown by a listener
            // after onPolicyLoaded. In that case listeners can hear both success and failure.
            notifyLoadFailed();
        }
    }
    /**
     * 解码广告策略中广告位key
     */
    private void decodePolicyKeys(AppConfig config, Map<String, AccountInfo> adPlacements) {
        try {
            // Each key is a comma-separated list of integers, and each integer minus 102 gives one
            // character code.
            if (config != null && adPlacements != null && adPlacements.size() > 0) {
                Map<String, AccountInfo> placements = new LinkedHashMap<>();
                for (String key : adPlacements.keySet()) {
                    String[] keyArray = key.split(",");
                    StringBuilder realKeyBuilder = new StringBuilder();
                    for (String skey : keyArray) {
                        // Integer.parseInt throws on a part that is not a number. The catch below
                        // then leaves the original map untouched, because setAdPlacements is
                        // reached only after every key decodes.
                        char c = (char) (Integer.parseInt(skey) - 102);
                        realKeyBuilder.append(c);
                    }
                    // If two encoded keys decode to the same string, the later one in iteration
                    // order overwrites the earlier one.
                    placements.put(realKeyBuilder.toString(), adPlacements.get(key));
                }
                config.setAdPlacements(placements);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void notifyUpdateListeners(AppConfig policy) {
        if (updateListeners != null && updateListeners.size() > 0) {
            // Copies the listeners so that one can register or unregister during a callback
            // without disturbing this loop.
            List<UpdateListener> list = new ArrayList<>();
            list.addAll(updateListeners);
            for (UpdateListener l : list) {
                l.onPolicyUpdated(policy);
            }
        }
    }
    //通知加载广告策略数据失败
    private void notifyLoadFailed() {
        if (loadListeners != null && loadListeners.size() > 0) {
            List<LoadListener> list = new ArrayList<>();
            list.addAll(loadListeners);
            for (LoadListener l : list) {
                l.onLoadFailed();
            }
        }
    }
    //通知加载广告策略数据成功
    private void notifyPolicyLoaded(AppConfig policy) {
        if (loadListeners != null && loadListeners.size() > 0) {
            List<LoadListener> list = new ArrayList<>();
            list.addAll(loadListeners);
            for (LoadListener l : list) {
                l.onPolicyLoaded(policy);
            }
        }
    }
    /**
     * 更新广告策略数据
     */
    private void updatePolicy(AppConfig policy) {
        Logger.d("AdPolicy", "update policy : " + (policy != null ? policy.getPolicyId() : -1));

        // This is a reference comparison, so passing the same object again does not notify
        // listeners a second time.
        if (currentPolicy != policy) {
            currentPolicy = policy;
            notifyUpdateListeners(policy);
        }
    }
    //获取广告位请求广告间隔
    public long getAdIntervalMillis(int adSpace) {
        // 45-second default, used when getAdSpace returns no config.
        long result = 45000L;
        AdConfig adSpaceConfig = getAdSpace(adSpace);//获取广告位
        if (adSpaceConfig != null) {
            int interval = adSpaceConfig.getAdRefreshInterval();
            // adRefreshInterval is taken as seconds, e.g. 30 gives 30000 ms; the product is an int, so
            // values above 2,147,483 overflow.
            result = 1000 * interval; // milliseconds
        }
        return result;
    }
    //获取最大展示数量
    public int getMaxCount() {
        // 15 is used when no policy can be obtained.
        int result = 15;
        AppConfig policy = getPolicy();
        if (policy != null) {
            result = policy.getMaxCount();
        }
        return result;
    }
    //用户行为间隔
    public int getLimit(int adSpace) {
        // 0 is used when no policy can be obtained.
        int result = 0;
        AppConfig policy = getPolicy();
        if (policy != null) {
            result = policy.getInterval(adSpace);
        }
        return result;
    }
    //获取新用户保护时间
    public int getNewUserNoAdDelay(int adSpace) {
        int result = 0;
        AdConfig adSpaceConfig = getAdSpace(adSpace);
        if (adSpaceConfig != null) {
            result = adSpaceConfig.getNewUserNoAdDelay();
        }
        return result;
    }
    /**
     * 获取广告策略数据
     */
    public AppConfig getPolicy() {
        Logger.d("AdPolicy", "getPolicy");
        // Only the first call with nothing held does any loading. After that the held policy is
        // returned without checking expiry again, and only refreshPolicy replaces it.
        if (currentPolicy == null) {
            Logger.d("AdPolicy", "getPolicy from cache");
            AppConfig cachedConfig = loadCachedPolicy();
            //更新广告策略数据
            updatePolicy(cachedConfig);
            //检测广告策略数据是否过期，或者为加载到广告策略数据，则重新线程池异步请求
            if (currentPolicy == null || currentPolicy.isExpired()) {
                Logger.d("AdPolicy", "getPolicy isLoadingPolicy : " + loadingPolicy);

                // This check is made without the lock, so two callers can still queue two
                // refreshes. refreshPolicy's own expiry recheck under the lock lets the second one
                // skip the network.
                if (!loadingPolicy) {
                    ExecutorHelper.getWorkerPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            refreshPolicy();
                        }
                    });
                }
            }
        }
        return currentPolicy;
    }
    public int getVersion() {
        int version = -1;
        AppConfig policy = getPolicy();
        if (policy != null) {
            version = policy.getPolicyId();
        }
        return version;
    }
    public String getSdkInfo() {
        String sdkInfo = null;
        AppConfig policy = getPolicy();
        if (policy != null) {
            sdkInfo = policy.getSdkInfo();
        }
        return sdkInfo;
    }
    /**
     * 获取对应广告位数据
     */
    public AdConfig getAdSpace(int group) {
        AppConfig policy = getPolicy();
        if (policy != null) {
            List<AdConfig> adSpaces = policy.getAdConfigs();
            if (adSpaces != null && adSpaces.size() > 0) {
                for (AdConfig adSpace : adSpaces) {
                    // Returns the first config whose page id matches.
                    if (adSpace.getPageId() == group) {
                        return adSpace;
                    }
                }
            }
        }
        // When no match is found, -1 gets the reset defaults and any other group gets a config
        // built for that group.
        if (group == -1) {
            return AdConfig.resetDefaults();
        } else {
            return AdConfig.createForGroup(group);
        }
    }
    /**
     * 广告位是否开启
     */
    public boolean isAdSpaceEnabled(int group) {
        AdConfig adSpace = getAdSpace(group);
        return adSpace.isEnabled();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isAdsEnabled() {
        AppConfig policy = getPolicy();
        if (policy != null) {
            return policy.isEnabled() && adsEnabled;
        } else {
            return adsEnabled;
        }
    }

    /**
     * 获取缓存中广告策略数据
     */
    public AppConfig loadCachedPolicy() {
        return store.load();
    }

    /**
     * 重新刷新广告策略数据
     */
    public void refreshPolicy() {
        // Rechecks the held policy under the lock, so a refresh queued while another one succeeded
        // does nothing.
        synchronized (AdPolicyManager.class) {
            loadingPolicy = true;
            Logger.d("AdPolicy", "loadPolicySync isLoadingPolicy : " + loadingPolicy);

            //当前广告配置已过期则加载最新广告策略配置
            if (currentPolicy == null || currentPolicy.isExpired()) {
                Logger.d("AdPolicy", "policy is expired. loadPolicyAsync");
                loadPolicy();
            }
            loadingPolicy = false;
        }
        Logger.d("AdPolicy", "loadPolicySync isLoadingPolicy : " + loadingPolicy);
    }

    public interface UpdateListener {
        void onPolicyUpdated(AppConfig policy);
    }

    public interface LoadListener {
        void onPolicyLoaded(AppConfig policy);

        void onLoadFailed();
    }
}
