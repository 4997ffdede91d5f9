package com.taltevel.ads.internal.config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppConfig {
    private int version;
    private String key;
    private String sourceUrl;
    private String configName;
    private int maxCount;
    private int retryCount = 0;
    private int requestLimit = 0;
    private boolean enabled = true;
    private long expireTime;
    private long startTime;
    private Map<String, AccountInfo> adPlacements;
    private Map<Integer, Integer> intervals;
    private List<Integer> mediationIds;
    /**
     * Starts as an immutable empty list. Adding to what getAdConfigs returns throws
     * UnsupportedOperationException until setAdConfigs replaces it.
     */
    private List<AdConfig> adConfigs = Collections.emptyList();

    public String getConfigName() {
        return configName;
    }

    public int getVersion() {
        return version;
    }

    public List<Integer> getMediationIds() {
        return mediationIds;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Falls back to 60 when no map is set or the position has no entry. For example, with
     * intervals {3: 30}, position 3 gives 30 and position 4 gives 60.
     */
    public int getInterval(int positionId) {
        int itv = 60;
        if (intervals != null) {
            Integer interval = intervals.get(positionId);
            if (interval != null) {
                itv = interval;
            }
        }
        return itv;
    }

    public Map<Integer, Integer> getIntervals() {
        return intervals;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getRequestLimit() {
        return requestLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    public Map<String, AccountInfo> getAdPlacements() {
        return adPlacements;
    }

    public String getKey() {
        return key;
    }

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    /**
     * Compares against wall-clock milliseconds. expireTime defaults to 0, so a config is expired
     * until setExpireTime is called.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * Despite the name, mediationIds is not consulted. Returns true as soon as one AdConfig holds
     * at least one unit, and false for a null or empty config list.
     */
    public boolean hasAnyMediationIds() {
        List<AdConfig> adConfigs = getAdConfigs();
        if (adConfigs != null && adConfigs.size() > 0) {
            for (AdConfig config : adConfigs) {
                if (config.getUnits() != null && config.getUnits().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMediationIds(List<Integer> mediationIds) {
        this.mediationIds = mediationIds;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setIntervals(Map<Integer, Integer> intervals) {
        this.intervals = intervals;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setRequestLimit(int requestLimit) {
        this.requestLimit = requestLimit;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAdPlacements(Map<String, AccountInfo> adPlacements) {
        this.adPlacements = adPlacements;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAdConfigs(List<AdConfig> adConfigs) {
        this.adConfigs = adConfigs;
    }
}
