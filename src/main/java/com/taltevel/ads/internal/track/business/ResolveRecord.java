/*
 * Carries one event in category "resolveRecords". Code in this package fills a RecordAccessor and
 * passes it to the constructor, which copies each value into public fields that
 * BaseRecord.toHashMap then serialises. Step is a separate holder for one URL, its HTTP code and
 * its elapsed time, with its own reflective JSON conversion.
 */
package com.taltevel.ads.internal.track.business;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveRecord extends BaseRecord implements JSONConstants {

    public String eventType;
    public String appId;
    public String appIdPs;
    public String adSource;
    public String clickUrl;
    public String pkgName;
    public String pageId;
    /**
     * Held as a plain string; nothing in this class builds it from Step objects.
     */
    public String steps;

    /**
     * The accessor's eventTime overwrites the time stamped by the BaseRecord constructor, even
     * when it is null. A null accessor throws NullPointerException.
     */
    public ResolveRecord(RecordAccessor accessor) {
        this.eventType = accessor.eventType;
        this.appId = accessor.appId;
        this.appIdPs = accessor.appIdPs;
        this.adSource = accessor.adSource;
        this.eventTime = accessor.eventTime;
        this.clickUrl = accessor.clickUrl;
        this.pkgName = accessor.pkgName;
        this.pageId = accessor.pageId;
        this.steps = accessor.steps;
    }

    @Override
    public String getCategory() {
        return "resolveRecords";
    }

    /**
     * The fields are package-private, so only code in this package can populate an accessor.
     */
    public static class RecordAccessor{
        String eventType;
        String appId;
        String appIdPs;
        String adSource;
        String clickUrl;
        String pkgName;
        String pageId;
        String steps;
        String eventTime;
    }

    public static class Step implements JSONConstants {

        String url;
        int httpCode;
        long timeCost;

        public int getHttpCode() {
            return httpCode;
        }

        public long getTimeCost() {
            return timeCost;
        }

        public String getUrl() {
            return url;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public void setTimeCost(long timeCost) {
            this.timeCost = timeCost;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Nulls behave as in BaseRecord.toJsonObject: an unset url produces no key, while httpCode
         * and timeCost always appear, as 0 when unset.
         */
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                Field[] fieldArr = this.getClass().getDeclaredFields();
                for (Field f : fieldArr) {
                    f.setAccessible(true);
                    jsonObject.put(f.getName(), f.get(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String toJsonString() {
            return toJsonObject().toString();
        }

        /**
         * Returns the JSON text, for example {"url":"u","httpCode":200,"timeCost":15}, with key
         * order left to JSONObject.
         */
        @Override
        public String toString() {
            return toJsonString();
        }
    }
}
