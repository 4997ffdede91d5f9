/*
 * Holds an app-wide ad configuration: account placements keyed by string, per-position intervals,
 * mediation ids, the list of AdConfig slots and expiry data. Besides plain accessors it has three
 * derived checks. getInterval falls back to 60 for an unknown position, isExpired compares
 * expireTime with the wall clock, and hasAnyMediationIds reports whether some slot has at least
 * one unit.
 */
package com.taltevel.ads.internal.config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppConfig {
    private int adsInterval;
    private String key;
    private String sdkInfo;
    private String admobAppId;
    private int maxCount;
    private int policyId = 0;
    private int status = 0;
    /**
     * enabled starts true, while policyId and status start at 0 until set.
     */
    private boolean enabled = true;
    private long expireTime;
    private long ttl;
    private Map<String, AccountInfo> adPlacements;
    private Map<Integer, Integer> intervals;
    private List<Integer> mediationIds;
    /**
     * Starts as an immutable empty list, so hasAnyMediationIds returns false on a new object;
     * setAdConfigs may later replace it with null.
     */
    private List<AdConfig> adConfigs = Collections.emptyList();

    public String getAdmobAppId() {
        return admobAppId;
    }

    public int getAdsInterval() {
        return adsInterval;
    }

    public List<Integer> getMediationIds() {
        return mediationIds;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Looks up positionId in intervals and returns 60 when the map is null or has no entry.
     * Example: with intervals {3=30}, getInterval(3) is 30 and getInterval(4) is 60. A stored 0 or
     * negative value is returned unchanged.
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

    public int getPolicyId() {
        return policyId;
    }

    public String getSdkInfo() {
        return sdkInfo;
    }

    public int getStatus() {
        return status;
    }

    public long getTtl() {
        return ttl;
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

    public boolean isExpired() {
        // Compared with System.currentTimeMillis, so expireTime must be an epoch time in
        // milliseconds; the default 0 makes a fresh object count as expired.
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * Checks the unit lists of adConfigs, not the mediationIds field. It returns true at the first
     * AdConfig whose units are non-null and non-empty.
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

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public void setAdsInterval(int adsInterval) {
        this.adsInterval = adsInterval;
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

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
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
