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
        private int width;
        private int height;
        /**
         * slotId, sortOrder, weight and retryLimit start at -1 rather than the Java default 0. Any
         * check on them must treat -1 as the initial, never-set value.
         */
        private int slotId = -1;
        private int priority;
        private int unitId;
        private int sortOrder = -1;
        private int weight = -1;
        private int retryLimit = -1;
        private int clickCount = 0;
        private int showCount = 0;
        private int level;

        private long loadTime;
        private long expireTime;

        private boolean loaded;

        private String unitName;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getLoadTime() {
            return loadTime;
        }

        public int getUnitId() {
            return unitId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getClickCount() {
            return clickCount;
        }

        public int getRetryLimit() {
            return retryLimit;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public int getWeight() {
            return weight;
        }

        public int getSlotId() {
            return slotId;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getPriority() {
            return priority;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getShowCount() {
            return showCount;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoadTime(long loadTime) {
            this.loadTime = loadTime;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setSlotId(int slotId) {
            this.slotId = slotId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
