/*
 * Holds one event for ad source 3, tagged "51" for a load error, "53" for a show or "54" for an
 * expiry, and reported under the category "fbRecords". The static builders copy either raw error
 * values or AdItem data into private fields. Those fields become analytics parameters only through
 * BaseRecord's reflective toHashMap, so a field's name is its reported key.
 */
package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.AdItem;

public class FbRecord extends BaseRecord implements JSONConstants {

    /**
     * Unset string fields stay null and are dropped from the map, unlike the long fields, which
     * always appear.
     */
    private String eventType;
    private String pageId;
    private long timeCost;
    private long timeInCache;
    private String fbPlacementId;
    private String fbErrCode;
    private String adSource;

    public String getAdSource() {
        return adSource;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFbErrCode() {
        return fbErrCode;
    }

    public String getFbPlacementId() {
        return fbPlacementId;
    }

    public String getPageId() {
        return pageId;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public long getTimeInCache() {
        return timeInCache;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFbErrCode(String fbErrCode) {
        this.fbErrCode = fbErrCode;
    }

    public void setFbPlacementId(String fbPlacementId) {
        this.fbPlacementId = fbPlacementId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public void setTimeInCache(long timeInCache) {
        this.timeInCache = timeInCache;
    }
    /**
     * Constant category string, read by the BaseRecord constructor and by TrackReporter as the
     * event name.
     */
    @Override
    public String getCategory() {
        return "fbRecords";
    }

    @Override
    public String toString() {
        return "FbRecord{" +
                "eventType='" + eventType + '\'' +
                ", pageId='" + pageId + '\'' +
                ", timeCost=" + timeCost +
                ", timeInCache=" + timeInCache +
                ", fbPlacementId='" + fbPlacementId + '\'' +
                ", fbErrCode='" + fbErrCode + '\'' +
                ", adSource='" + adSource + '\'' +
                '}';
    }

    /**
     * fbPlacementId is kept exactly as passed. For example, error 1001 with loadTime 350 gives
     * fbErrCode "1001" and timeCost 350, with timeInCache left at 0.
     */
    public static FbRecord buildAdErrorFbRecord(int pageId, int adSource, String fbPlacementId, int error, long loadTime) {
        FbRecord adErrorRecord = new FbRecord();
        adErrorRecord.setEventType("51");
        adErrorRecord.setPageId(String.valueOf(pageId));
        adErrorRecord.setAdSource(String.valueOf(adSource));
        adErrorRecord.setFbPlacementId(fbPlacementId);
        adErrorRecord.setFbErrCode(String.valueOf(error));
        adErrorRecord.setTimeCost(loadTime);
        return adErrorRecord;
    }

    /**
     * Throws on a null item, so callers must check for null first, as reportExpired does. The
     * cache time is not copied here.
     */
    public static FbRecord buildAdExpiredFbRecord(AdItem adItem) {
        FbRecord fbRecord = new FbRecord();
        fbRecord.setEventType("54");
        fbRecord.setAdSource(String.valueOf(adItem.getAdSource()));
        fbRecord.setPageId(String.valueOf(adItem.getPageId()));
        fbRecord.setTimeCost(adItem.getTimeCost());
        fbRecord.setFbPlacementId(adItem.getPlacementId());
        return fbRecord;
    }

    /**
     * Adds timeInCache on top of the expiry fields. fbErrCode is left null and so is omitted when
     * reported.
     */
    public static FbRecord buildAdShowFbRecord(AdItem adItem) {
        FbRecord fbRecord = new FbRecord();
        fbRecord.setEventType("53");
        fbRecord.setPageId(String.valueOf(adItem.getPageId()));
        fbRecord.setAdSource(String.valueOf(adItem.getAdSource()));
        fbRecord.setTimeCost(adItem.getTimeCost());
        fbRecord.setTimeInCache(adItem.getTimeInCache());
        fbRecord.setFbPlacementId(adItem.getPlacementId());

        return fbRecord;
    }
}
