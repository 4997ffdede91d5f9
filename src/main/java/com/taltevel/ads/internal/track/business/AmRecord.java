/*
 * Holds one event for the ad sources TrackReporter routes here (4, 10, 11, 12, 15), tagged "61"
 * for a load error, "63" for a show or "64" for an expiry. Its three static builders fill the
 * private fields either from raw error values or from an AdItem. BaseRecord.toHashMap later reads
 * those fields reflectively into the analytics parameter map, which is sent under the category
 * "amRecords".
 */
package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.AdItem;

public class AmRecord extends BaseRecord implements JSONConstants {

    /**
     * Field names become map keys through reflection, so renaming a field changes the reported
     * parameter name.
     */
    private String eventType;
    private String pageId;
    /**
     * Both times are primitives, so toHashMap always emits them, as "0" when a builder left them
     * unset.
     */
    private long timeCost;
    private long timeInCache;
    private String adMobUnitId;
    private String amErrCode;
    private String adSource;

    public String getAdMobUnitId() {
        return adMobUnitId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAmErrCode() {
        return amErrCode;
    }

    public String getEventType() {
        return eventType;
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

    public void setAdMobUnitId(String admobUnitId) {
        adMobUnitId = admobUnitId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAmErrCode(String amErrCode) {
        this.amErrCode = amErrCode;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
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
     * Returns a fixed string, which BaseRecord caches in its category field during construction.
     */
    @Override
    public String getCategory() {
        return "amRecords";
    }

    @Override
    public String toString() {
        return "AmRecord{" +
                "eventType='" + eventType + '\'' +
                ", pageId='" + pageId + '\'' +
                ", timeCost=" + timeCost +
                ", timeInCache=" + timeInCache +
                ", adMobUnitId='" + adMobUnitId + '\'' +
                ", amErrCode='" + amErrCode + '\'' +
                ", adSource='" + adSource + '\'' +
                '}';
    }

    /**
     * adSource and error are stored as decimal strings, so error 3 becomes amErrCode "3".
     * timeInCache stays 0.
     */
    public static AmRecord buildAdErrorAmRecord(int pageId, int adSource, String admobUniId, int error, long loadTime) {
        AmRecord amRecord = new AmRecord();
        amRecord.setEventType("61");
        amRecord.setPageId(String.valueOf(pageId));
        amRecord.setAdSource(String.valueOf(adSource));
        amRecord.setAdMobUnitId(admobUniId);
        amRecord.setAmErrCode(String.valueOf(error));
        amRecord.setTimeCost(loadTime);
        return amRecord;
    }

    /**
     * adItem must be non-null; reportExpired checks this first. timeInCache is not copied, so an
     * expired record reports it as "0".
     */
    public static AmRecord buildAdExpiredAmRecord(AdItem adItem) {
        AmRecord amRecord = new AmRecord();
        amRecord.setEventType("64");
        amRecord.setPageId(String.valueOf(adItem.getPageId()));
        amRecord.setAdSource(String.valueOf(adItem.getAdSource()));
        amRecord.setTimeCost(adItem.getTimeCost());
        amRecord.setAdMobUnitId(adItem.getPlacementId());
        return amRecord;
    }

    /**
     * The only builder here that copies timeInCache. amErrCode stays null and is therefore left
     * out of the map.
     */
    public static AmRecord buildAdShowAmRecord(AdItem adItem) {
        AmRecord amRecord = new AmRecord();
        amRecord.setEventType("63");
        amRecord.setPageId(String.valueOf(adItem.getPageId()));
        amRecord.setAdSource(String.valueOf(adItem.getAdSource()));
        amRecord.setTimeCost(adItem.getTimeCost());
        amRecord.setTimeInCache(adItem.getTimeInCache());
        amRecord.setAdMobUnitId(adItem.getPlacementId());
        return amRecord;
    }
}
