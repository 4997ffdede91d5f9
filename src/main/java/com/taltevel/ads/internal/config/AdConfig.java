package com.taltevel.ads.internal.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置
 */
public class AdConfig {
    private int adCount;
    private int currentIndex;//当前拉取的下标
    private int fillRate;
    private int retryCount;//重试次数
    private int cacheSize;
    private int groupId;
    private long loadTimeout;//拉取超时时间
    private long showTimeout;//展现超时时间
    private long lastRequestTime;//上次请求时间
    private int poolSize;//广告池最大缓存
    private boolean autoLoad;//轮询
    private boolean ready;//是否有广告展现
    private boolean enabled;
    private boolean valid;//是否有效
    private boolean preloadEnabled;
    private List<AdUnit> units = new ArrayList<>();
    /**
     * One shared instance for the whole process. resetDefaults mutates and returns this same
     * object, so every caller holding it sees later changes.
     */
    private static AdConfig defaultInstance = new AdConfig();

    /**
     * 初始化广告表
     * */
    public static AdConfig resetDefaults() {
        // Only the fields listed here are reset. adCount, fillRate, retryCount, cacheSize, ready,
        // valid and preloadEnabled keep whatever an earlier caller set on the shared instance.
        defaultInstance.enabled = true;
        defaultInstance.groupId = -1;
        defaultInstance.lastRequestTime = 0L;
        defaultInstance.autoLoad = true;
        defaultInstance.poolSize = 20;
        defaultInstance.showTimeout = 3000L;
        defaultInstance.loadTimeout = 3000L;
        defaultInstance.poolSize = 20;
        defaultInstance.currentIndex = 0;
        defaultInstance.units = new ArrayList<>();
        return defaultInstance;
    }


    /**
     * 根据广告组id创建广告配置
     * */
    public static AdConfig createForGroup(int groupId) {
        // A fresh instance, not a copy of the defaults. Fields not set here keep Java defaults, so
        // enabled and autoLoad are false and the timeouts and poolSize are 0.
        AdConfig result = new AdConfig();
        result.setGroupId(groupId);
        return result;
    }


    public int getCacheSize() {
        return cacheSize;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    public int getAdCount() {
        return adCount;
    }


    public int getFillRate() {
        return fillRate;
    }


    public int getGroupId() {
        return groupId;
    }


    public int getPoolSize() {
        return poolSize;
    }

    public int getRetryCount() {
        return retryCount;
    }


    /**
     * Returns the live list, so changes made through it alter this config.
     */
    public List<AdUnit> getUnits() {
        return units;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }


    public long getLoadTimeout() {
        return loadTimeout;
    }

    public long getShowTimeout() {
        return showTimeout;
    }


    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }


    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public boolean isReady() {
        return ready;
    }

    public boolean isValid() {
        return valid;
    }


    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFillRate(int fillRate) {
        this.fillRate = fillRate;
    }


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }



    public void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }



    public void setShowTimeout(long showTimeout) {
        this.showTimeout = showTimeout;
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller show through.
     */
    public void setUnits(List<AdUnit> units) {
        this.units = units;
    }


    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 广告单元
     * */
    public static class AdUnit {
        private int rewardInterval;
        private int rewardDailyMaxCount;
        /**
         * minWidth, maxWidth, minHeight and maxHeight start at -1 rather than the Java default 0. Any
         * check on them must treat -1 as the initial, never-set value.
         */
        private int minWidth = -1;
        private int priority;
        private int adSource;
        private int maxWidth = -1;
        private int minHeight = -1;
        private int maxHeight = -1;
        private int height = 0;
        private int width = 0;
        private int level;

        private long delay;
        private long waitDelay;

        private boolean preloadMaterial;

        private String placementId;

        public void setRewardInterval(int rewardInterval) {
            this.rewardInterval = rewardInterval;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setPreloadMaterial(boolean preloadMaterial) {
            this.preloadMaterial = preloadMaterial;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getDelay() {
            return delay;
        }

        public int getAdSource() {
            return adSource;
        }

        public long getWaitDelay() {
            return waitDelay;
        }

        public int getHeight() {
            return height;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getPriority() {
            return priority;
        }

        public int getRewardDailyMaxCount() {
            return rewardDailyMaxCount;
        }

        public int getRewardInterval() {
            return rewardInterval;
        }

        public int getWidth() {
            return width;
        }

        public boolean isPreloadMaterial() {
            return preloadMaterial;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void setAdSource(int adSource) {
            this.adSource = adSource;
        }

        public void setWaitDelay(long waitDelay) {
            this.waitDelay = waitDelay;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setRewardDailyMaxCount(int rewardDailyMaxCount) {
            this.rewardDailyMaxCount = rewardDailyMaxCount;
        }
    }
}
