/*
 * Holds the settings of one ad slot (page id, refresh and call-to-action flash timings, enable
 * flags and an ordered list of AdUnit entries) as a plain mutable bean. Instances come from two
 * static factories. resetDefaults rewrites selected fields of one shared static instance and
 * returns it, so every caller gets the same object and sees edits made through it by any other
 * holder. createForGroup returns a new, separate instance with only the page id set. AdUnit
 * carries per-unit placement id, source, priority, timing and size limits.
 */
package com.taltevel.ads.internal.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置
 */
public class AdConfig {
    private int countInterval;
    private int loadType;
    private int newUserNoAdDelay;
    private int k1;
    private int k2;
    private int pageId;
    private long ctaFlashInterval;
    private long ctaFlashDuration;
    private long interval;
    private int adRefreshInterval;
    private boolean ctaFlashing;
    private boolean adMobOnlyCtaActivates;
    private boolean enabled;
    private boolean disableAutoAdRefresh;
    private boolean onlyCtaActivates;
    /**
     * Non-null on every new instance, but setUnits may store null, and
     * AppConfig.hasAnyMediationIds checks for that case.
     */
    private List<AdUnit> units = new ArrayList<>();
    /**
     * Built once when the class loads, with all fields at Java defaults. After that it changes
     * only through resetDefaults or through setters called on the object that resetDefaults
     * returned.
     */
    private static AdConfig defaultInstance = new AdConfig();

    /**
     * 初始化广告表
     * */
    public static AdConfig resetDefaults() {
        // Only the fields listed here are reset. countInterval, newUserNoAdDelay, k1, k2,
        // adMobOnlyCtaActivates, disableAutoAdRefresh and onlyCtaActivates keep whatever an earlier
        // caller set on the shared instance.
        defaultInstance.enabled = true;
        // Stores -1 as the page id; createForGroup is the factory that stores a caller-given group
        // id instead.
        defaultInstance.pageId = -1;
        defaultInstance.interval = 0L;
        defaultInstance.ctaFlashing = true;
        defaultInstance.adRefreshInterval = 20;
        // Both the duration and the interval of the CTA flash are reset to 3000; the getters
        // return these longs unchanged.
        defaultInstance.ctaFlashDuration = 3000L;
        defaultInstance.ctaFlashInterval = 3000L;
        defaultInstance.adRefreshInterval = 20;
        defaultInstance.loadType = 0;
        // Assigns a new empty list instead of clearing the old one. A list that an earlier caller
        // got from getUnits keeps its entries but is no longer attached to the shared instance.
        defaultInstance.units = new ArrayList<>();
        return defaultInstance;
    }


    /**
     * 根据广告组id创建广告配置
     * */
    public static AdConfig createForGroup(int groupId) {
        // A fresh instance, not a copy of the defaults. Fields not set here keep Java defaults, so
        // enabled and ctaFlashing are false and ctaFlashDuration, ctaFlashInterval and
        // adRefreshInterval are 0.
        AdConfig result = new AdConfig();
        // Example: createForGroup(7) gives a config whose getPageId() is 7 and whose getUnits() is
        // a new empty list owned by that config alone.
        result.setPageId(groupId);
        return result;
    }


    public int getK2() {
        return k2;
    }

    public int getLoadType() {
        return loadType;
    }


    public int getCountInterval() {
        return countInterval;
    }


    public int getNewUserNoAdDelay() {
        return newUserNoAdDelay;
    }


    public int getPageId() {
        return pageId;
    }


    public int getAdRefreshInterval() {
        return adRefreshInterval;
    }

    public int getK1() {
        return k1;
    }


    /**
     * Returns the live list rather than a copy, so adding to or removing from the result changes
     * this config.
     */
    public List<AdUnit> getUnits() {
        return units;
    }

    public long getInterval() {
        return interval;
    }


    public long getCtaFlashInterval() {
        return ctaFlashInterval;
    }

    public long getCtaFlashDuration() {
        return ctaFlashDuration;
    }


    public boolean isOnlyCtaActivates() {
        return onlyCtaActivates;
    }


    public boolean isCtaFlashing() {
        return ctaFlashing;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public boolean isAdMobOnlyCtaActivates() {
        return adMobOnlyCtaActivates;
    }

    public boolean isDisableAutoAdRefresh() {
        return disableAutoAdRefresh;
    }


    public void setCountInterval(int countInterval) {
        this.countInterval = countInterval;
    }

    public void setCtaFlashing(boolean ctaFlashing) {
        this.ctaFlashing = ctaFlashing;
    }

    public void setK2(int k2) {
        this.k2 = k2;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNewUserNoAdDelay(int newUserNoAdDelay) {
        this.newUserNoAdDelay = newUserNoAdDelay;
    }


    public void setPageId(int pageId) {
        this.pageId = pageId;
    }


    public void setInterval(long interval) {
        this.interval = interval;
    }



    public void setCtaFlashInterval(long ctaFlashInterval) {
        this.ctaFlashInterval = ctaFlashInterval;
    }

    public void setAdRefreshInterval(int adRefreshInterval) {
        this.adRefreshInterval = adRefreshInterval;
    }

    public void setOnlyCtaActivates(boolean onlyCtaActivates) {
        this.onlyCtaActivates = onlyCtaActivates;
    }

    public void setAdMobOnlyCtaActivates(boolean adMobOnlyCtaActivates) {
        this.adMobOnlyCtaActivates = adMobOnlyCtaActivates;
    }

    public void setK1(int k1) {
        this.k1 = k1;
    }



    public void setCtaFlashDuration(long ctaFlashDuration) {
        this.ctaFlashDuration = ctaFlashDuration;
    }

    /**
     * Stores the given list as is; after setUnits(null), getUnits returns null.
     */
    public void setUnits(List<AdUnit> units) {
        this.units = units;
    }


    public void setDisableAutoAdRefresh(boolean disableAutoAdRefresh) {
        this.disableAutoAdRefresh = disableAutoAdRefresh;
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
        /**
         * height and width start at 0, unlike the four min/max bounds.
         */
        private int height = 0;
        private int width = 0;
        private int level;

        private long delay;
        private long waitDelay;

        private boolean preloadMaterial;

        /**
         * Stays null until setPlacementId is called.
         */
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
