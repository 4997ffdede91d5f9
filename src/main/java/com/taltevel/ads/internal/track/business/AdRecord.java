/*
 * Holds one ad tracking event as flat string and number fields, reported under the "adRecords"
 * category. A record is filled in one of three ways: through the chained AdRecordBuilder, which
 * stamps the event time when the builder is created and marks the record effective; through the
 * no-argument constructor and setters; or from a Parcel. eventTime, category and effective are not
 * declared here and come from BaseRecord. writeToParcel and the Parcel constructor must move all
 * nineteen values in the same order, or every value after the first mismatch lands in the wrong
 * field.
 */
package com.taltevel.ads.internal.track.business;

import android.os.Parcel;
import android.os.Parcelable;

public class AdRecord extends BaseRecord implements Parcelable, JSONConstants {

    /**
     * Lets Android rebuild records from a Parcel, for example when they travel in an Intent or
     * Bundle; it delegates to the protected Parcel constructor.
     */
    public static final Creator<AdRecord> CREATOR = new Creator<AdRecord>() {
        @Override
        public AdRecord createFromParcel(Parcel in) {
            return new AdRecord(in);
        }

        @Override
        public AdRecord[] newArray(int size) {
            return new AdRecord[size];
        }
    };

    /**
     * Public fields, so callers may set them directly as well as through the setters below.
     */
    public String pageId;
    public String eventType;
    public String appId;
    public String pkgName;
    public String policyId;
    public String adSource;
    public String clickUrl;

    /**
     * A numeric timestamp kept apart from the string eventTime; the builder leaves it 0 unless
     * setTimeStamp is called.
     */
    public long timeStamp;
    /**
     * Kept as a string here, unlike the long time cost in AfRecord.
     */
    public String timeCost;

    public String adType;

    public String fbPlacementId;

    public String adMobUnitId;

    public String appIdPs;
    public String referrer;

    public String errMsg;

    /**
     * Filled only through setResolverResult or from a Parcel.
     */
    public String resolverResult;

    public String getAdMobUnitId() {
        return adMobUnitId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIdPs() {
        return appIdPs;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * eventTime is inherited; from the builder it holds the builder's creation time in
     * milliseconds as text.
     */
    public String getEventTime() {
        return eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFbPlacementId() {
        return fbPlacementId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getResolverResult() {
        return resolverResult;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Reads the inherited effective flag; records from the builder start as true, while those from
     * the no-argument constructor keep whatever BaseRecord starts them with.
     */
    public boolean isEffective() {
        return effective;
    }

    public void setAdMobUnitId(String adMobUnitId) {
        this.adMobUnitId = adMobUnitId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIdPs(String appIdPs) {
        this.appIdPs = appIdPs;
    }

    /**
     * Writes the inherited category field, which toString and the Parcel carry; getCategory below
     * returns the fixed "adRecords" regardless of it.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEffective(boolean effective) {
        this.effective = effective;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFbPlacementId(String fbPlacementId) {
        this.fbPlacementId = fbPlacementId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setResolverResult(String resolverResult) {
        this.resolverResult = resolverResult;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Debug text of most fields; timeStamp and effective are printed inside quotes like the
        // strings.
        return "AdRecord{" +
                "pageId='" + pageId + '\'' +
                ", eventType='" + eventType + '\'' +
                ", eventTime='" + eventTime + '\'' +
                ", appId='" + appId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", category='" + category +'\'' +
                ", policyId='" + policyId + '\'' +
                ", adSource='" + adSource + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", timeCost='" + timeCost + '\'' +
                ", adType='" + adType + '\'' +
                ", fbPlacementId='" + fbPlacementId + '\'' +
                ", adMobUnitId='" + adMobUnitId + '\'' +
                ", effective='" + effective + '\'' +
                ", appIdPs='" + appIdPs + '\'' +
                ", referrer='" + referrer + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout and must match the reads in AdRecord(Parcel)
        // one for one.
        dest.writeString(pageId);
        dest.writeString(eventType);
        dest.writeString(eventTime);
        dest.writeString(appId);
        dest.writeString(pkgName);
        dest.writeString(category);
        dest.writeString(policyId);
        dest.writeString(adSource);
        dest.writeString(clickUrl);
        // The one long in the layout; readLong must sit at the same position on the read side.
        dest.writeLong(timeStamp);
        dest.writeString(timeCost);
        dest.writeString(adType);
        dest.writeString(fbPlacementId);
        dest.writeString(adMobUnitId);
        // The flag travels as an int, 1 for true and 0 for false; the reader treats anything other
        // than 1 as false.
        dest.writeInt(effective ? 1 : 0);
        dest.writeString(appIdPs);
        dest.writeString(referrer);
        dest.writeString(errMsg);
        dest.writeString(resolverResult);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Collects values for AdRecord(AdRecordBuilder); each setter returns the builder so calls
     * chain.
     */
    public static class AdRecordBuilder {

        private String pageId;
        private String eventType;
        /**
         * Taken when the builder is created, not when build is called, as milliseconds since the
         * epoch in decimal text.
         */
        private String eventTime = String.valueOf(System.currentTimeMillis());
        private String appId;
        private String pkgName;
        private String policyId;
        private String adSource;
        private String clickUrl;
        private long timeStamp;
        private String timeCost;
        private String adType;
        private String fbPlacementId;
        private String adMobUnitId;
        /**
         * Builder-made records count as effective unless setEffective(false) is called.
         */
        private boolean effective = true;
        private String appIdPs;
        private String referrer;
        private String errMsg;


        /**
         * Each call makes a new record from the builder's current values, so one builder can
         * produce several records.
         */
        public AdRecord build() {
            return new AdRecord(this);
        }


        public AdRecordBuilder setAdMobUnitId(String adMobUnitId) {
            this.adMobUnitId = adMobUnitId;
            return this;
        }

        public AdRecordBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdRecordBuilder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public AdRecordBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdRecordBuilder setAppIdPs(String appIdPs) {
            this.appIdPs = appIdPs;
            return this;
        }

        public AdRecordBuilder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public AdRecordBuilder setEffective(boolean effective) {
            this.effective = effective;
            return this;
        }

        public AdRecordBuilder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public AdRecordBuilder setFbPlacementId(String fbPlacementId) {
            this.fbPlacementId = fbPlacementId;
            return this;
        }

        public AdRecordBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public AdRecordBuilder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public AdRecordBuilder setPolicyId(String policyId) {
            this.policyId = policyId;
            return this;
        }

        public AdRecordBuilder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public AdRecordBuilder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }
    }

    /**
     * Leaves every field declared here null or 0, for callers to fill through the setters.
     */
    public AdRecord() {
    }

    /**
     * Copies the builder's values; category and resolverResult have no builder counterpart and are
     * not touched.
     */
    public AdRecord(AdRecordBuilder builder) {
        pageId = builder.pageId;
        eventType = builder.eventType;
        eventTime = builder.eventTime;
        appId = builder.appId;
        pkgName = builder.pkgName;
        policyId = builder.policyId;
        adSource = builder.adSource;
        clickUrl = builder.clickUrl;
        timeStamp = builder.timeStamp;
        timeCost = builder.timeCost;
        adType = builder.adType;
        fbPlacementId = builder.fbPlacementId;
        adMobUnitId = builder.adMobUnitId;
        effective = builder.effective;
        appIdPs = builder.appIdPs;
        referrer = builder.referrer;
        errMsg = builder.errMsg;

    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected AdRecord(Parcel in) {
        pageId = in.readString();
        eventType = in.readString();
        eventTime = in.readString();
        appId = in.readString();
        pkgName = in.readString();
        category = in.readString();
        policyId = in.readString();
        adSource = in.readString();
        clickUrl = in.readString();
        timeStamp = in.readLong();
        timeCost = in.readString();
        adType = in.readString();
        fbPlacementId = in.readString();
        adMobUnitId = in.readString();
        effective = in.readInt() == 1;
        appIdPs = in.readString();
        referrer = in.readString();
        errMsg = in.readString();
        resolverResult = in.readString();
    }

    /**
     * Fixed category key for every AdRecord; AfRecord uses "afRecords" the same way.
     */
    @Override
    public String getCategory() {
        return "adRecords";
    }
}
