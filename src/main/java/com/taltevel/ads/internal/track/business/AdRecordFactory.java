/*
 * Builds AdRecord instances for four tracking events: a loaded ad, an install read back from the
 * install cache, a request error and a click. Each builder stamps the current AdPolicyManager
 * version and a fixed event-type code ("2", "3", "9" or "1"). The loaded, install and click
 * builders then branch on the numeric ad source to choose which id fields to fill. Sources 4, 10,
 * 11, 12 and 15 fill the ad-mob unit id, source 3 fills the Fb placement id, and source 7 fills
 * the app id fields. TrackReporter calls the loaded, error and click builders and sends the
 * resulting field maps to analytics.
 */
package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.utils.Logger;

import org.json.JSONObject;

public class AdRecordFactory {

    /**
     * A null item yields a bare AdRecord rather than null, so reportLoaded still sends an event.
     * Otherwise the timestamp is the moment this method runs, and adType is set only when the item
     * has one.
     */
    public static AdRecord buildLoadedRecord(AdItem adItem) {
        if (adItem == null) {
            return new AdRecord();
        }

        // The policy version is read when the record is built, so each record carries whichever
        // policy version is current at that moment.
        String policId = String.valueOf(AdPolicyManager
                .getInstance(AdsGlobals.getAppContext()).getVersion());
        String pageId = String.valueOf(adItem.getPageId());
        long timeStamp = System.currentTimeMillis();

        AdRecord.AdRecordBuilder builder = new AdRecord.AdRecordBuilder()
                .setPolicyId(policId)
                .setPageId(String.valueOf(pageId))
                .setAdSource(String.valueOf(adItem.getAdSource()))
                .setEventType("2")
                .setPkgName(adItem.getPackageName())
                .setTimeStamp(timeStamp);

        if (adItem.getAdType() != null) {
            builder.setAdType(String.valueOf(adItem.getAdType().getValue()));
        }
        // The source id decides which setter receives the placement id. For example, adSource 12
        // goes to setAdMobUnitId and 3 goes to setFbPlacementId, while an id outside these lists
        // (say 5) leaves every id field unset.
        if (adItem.getAdSource() == 11 || adItem.getAdSource() == 10 || adItem.getAdSource() == 4 || adItem.getAdSource() == 12 || adItem.getAdSource() == 15) {
            builder.setAdMobUnitId(adItem.getPlacementId());
        } else if (adItem.getAdSource() == 3) {
            builder.setFbPlacementId(adItem.getPlacementId());
        } else if (adItem.getAdSource() == 7) {
            // Source 7 requires getAdData() to return an AdInfo. Any other type throws
            // ClassCastException, and a null value makes the next line throw NullPointerException.
            AdInfo adInfo = (AdInfo) adItem.getAdData();
            builder.setAppId(adInfo.getAdTitle());
            builder.setAppIdPs(adInfo.getAdDescription());
        }

        AdRecord record = builder.build();
        return record;
    }


    /**
     * Rebuilds an install event from the JSON that InstallCache.saveInstallInfo stored for a
     * package, so the key names read here must match the ones written there.
     */
    public static AdRecord buildInstallRecord(JSONObject object) {
        if (object == null) {
            return new AdRecord();
        }
        String policId = String.valueOf(AdPolicyManager
                .getInstance(AdsGlobals.getAppContext()).getVersion());
        try {
            // pageId and adSource use getInt, so a missing or non-numeric value throws and ends in
            // the catch. The other keys use opt getters, which fall back to an empty string or 0;
            // for example, a missing adType becomes "0".
            String pageId = String.valueOf(object.getInt("pageId"));
            long timeStamp = System.currentTimeMillis();
            int adSource = object.getInt("adSource");
            String placementId = object.optString("placementid");

            AdRecord.AdRecordBuilder builder = new AdRecord.AdRecordBuilder()
                    .setPolicyId(policId)
                    .setPageId(pageId)
                    .setAdSource(String.valueOf(adSource))
                    .setEventType("3")
                    .setPkgName(object.optString("pkgName"))
                    .setTimeStamp(timeStamp)
                    .setAdType(String.valueOf(object.optInt("adType")));
            if (adSource == 11 || adSource == 10 || adSource == 4 || adSource == 12 || adSource == 15) {
                builder.setAdMobUnitId(placementId);
            } else if (adSource == 3) {
                builder.setFbPlacementId(placementId);
            } else if (adSource == 7) {
                builder.setAppId(object.optString("appId"));
                builder.setAppIdPs(object.optString("appIdPs"));
                builder.setReferrer(object.optString("referrer"));
                builder.setClickUrl(object.optString("clickUrl"));
            }

            AdRecord record = builder.build();
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing failed. Callers therefore get null here, but an empty AdRecord
        // for null input, and must handle both.
        return null;
    }

    /**
     * fakePageId is stored as given. This record sets its fields directly rather than through the
     * builder, and carries no ad source, package or placement id.
     */
    public static AdRecord buildErrorRecord(int fakePageId, long costTime, String msg) {
        AdRecord adRecord = new AdRecord();
        adRecord.eventType = "9";
        adRecord.pageId = String.valueOf(fakePageId);
        adRecord.setTimeCost(String.valueOf(costTime));
        adRecord.setErrMsg(msg);
        adRecord.policyId = String.valueOf(
                AdPolicyManager.getInstance(AdsGlobals.getAppContext()).getVersion());
        return adRecord;
    }

    /**
     * Mirrors buildLoadedRecord, but with event code "1", an explicit effective flag and no
     * builder timestamp.
     */
    public static AdRecord buildClickRecord(AdItem adItem) {
        if (adItem == null) {
            return new AdRecord();
        }

        String pageId = String.valueOf(adItem.getPageId());
        String policId = String.valueOf(AdPolicyManager
                .getInstance(AdsGlobals.getAppContext()).getVersion());

        AdRecord.AdRecordBuilder builder = new AdRecord.AdRecordBuilder()
                .setPageId(String.valueOf(pageId))
                .setEffective(true)
                .setPolicyId(String.valueOf(policId))
                .setPkgName(adItem.getPackageName())
                .setAdSource(String.valueOf(adItem.getAdSource()))
                .setEventType("1");
        Logger.debug("ad_sdk", "packageName----------------------- : "+adItem.getPackageName());
        if (adItem.getAdType() != null) {
            builder.setAdType(String.valueOf(adItem.getAdType().getValue()));
        }

        if (adItem.getAdSource() == 11 || adItem.getAdSource() == 10 || adItem.getAdSource() == 4 || adItem.getAdSource() == 12 || adItem.getAdSource() == 15) {
            builder.setAdMobUnitId(adItem.getPlacementId());
        } else if (adItem.getAdSource() == 3) {
            builder.setFbPlacementId(adItem.getPlacementId());
        } else if (adItem.getAdSource() == 7) {
            AdInfo adInfo = (AdInfo) adItem.getAdData();
            builder.setAppId(adInfo.getAdTitle());
            builder.setAppIdPs(adInfo.getAdDescription());
        }

        AdRecord record = builder.build();
        return record;
    }
}
