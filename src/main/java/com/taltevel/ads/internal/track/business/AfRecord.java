/*
 * Holds one ad-event tracking record reported under the "afRecords" category. Three static
 * factories build it; each sets a fixed event type code and copies ids either from an AdItem or
 * from arguments. Page and source ids are stored as decimal strings through String.valueOf, while
 * the two durations stay longs.
 */
package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.AdItem;

public class AfRecord extends BaseRecord implements JSONConstants {

    /**
     * Fields are private; unlike AdRecord this type has no Parcel support, so it is built and read
     * only through its methods.
     */
    private String eventType;
    private String pageId;
    private String adSource;
    private long timeCost;
    private long timeInCache;
    private String portId;
    private String afErrCode;

    public String getAdSource() {
        return adSource;
    }

    public String getAfErrCode() {
        return afErrCode;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPortId() {

        return portId;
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

    public void setAfErrCode(String afErrCode) {
        this.afErrCode = afErrCode;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public void setTimeInCache(long timeInCache) {
        this.timeInCache = timeInCache;
    }

    @Override
    public String toString() {
        // Debug text; unlike AdRecord's, the two longs print without quotes.
        return "AfRecord{" +
                "eventType='" + eventType + '\'' +
                ", pageId='" + pageId + '\'' +
                ", timeCost=" + timeCost +
                ", timeInCache=" + timeInCache +
                ", portId='" + portId + '\'' +
                ", afErrCode='" + afErrCode + '\'' +
                ", adSource='" + adSource + '\'' +
                '}';
    }

    /**
     * Event "73"; the only factory that copies the item's time in cache, and afErrCode stays null.
     */
    public static AfRecord buildAdShowAfRecord(AdItem adItem) {
        AfRecord record = new AfRecord();
        record.setEventType("73");
        // String.valueOf stores the item's page id and ad source as text, so 12 becomes "12".
        record.setPageId(String.valueOf(adItem.getPageId()));
        record.setAdSource(String.valueOf(adItem.getAdSource()));
        record.setTimeCost(adItem.getTimeCost());
        record.setTimeInCache(adItem.getTimeInCache());
        record.setPortId(adItem.getPortId());

        return record;
    }

    /**
     * Event "74"; it sets the same fields as the show record except timeInCache, which stays 0.
     */
    public static AfRecord buildAdExpiredAfRecord(AdItem adItem) {
        AfRecord record = new AfRecord();
        record.setEventType("74");
        record.setPageId(String.valueOf(adItem.getPageId()));
        record.setAdSource(String.valueOf(adItem.getAdSource()));
        record.setTimeCost(adItem.getTimeCost());
        record.setPortId(adItem.getPortId());

        return record;
    }

    /**
     * Event "71"; it takes raw values instead of an AdItem and stores the error code as text, so
     * afErrorCode 3 becomes "3"; timeInCache stays 0.
     */
    public static AfRecord buildAdErrorAfRecord(int pageId, int adSource, String portId, int afErrorCode, long timeCost) {

        AfRecord record = new AfRecord();
        record.setEventType("71");
        record.setPageId(String.valueOf(pageId));
        record.setAdSource(String.valueOf(adSource));
        record.setPortId(portId);
        record.setAfErrCode(String.valueOf(afErrorCode));
        record.setTimeCost(timeCost);

        return record;
    }

    /**
     * Fixed category key for every AfRecord.
     */
    @Override
    public String getCategory() {
        return "afRecords";
    }
}
