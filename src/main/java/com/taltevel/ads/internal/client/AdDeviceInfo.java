/*
 * Holds device, locale, network and display facts and turns them into a flat JSON object.
 * AdInfoCollector fills it through the setters. toJson writes each field under a key equal to the
 * field's name, and toString prints the same fields for logging.
 */
package com.taltevel.ads.internal.client;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDeviceInfo {
    private String androidAdId;
    private String androidId;
    private String clientIP;
    private String configLanguage;
    private String deviceCountry;
    private String fingerprint;
    /**
     * Both stay 0.0 unless AdInfoCollector found a location, so 0.0/0.0 can mean that no location
     * was found rather than a real point.
     */
    private double latitude;
    private double longitude;
    private String localLanguage;
    private String mac;
    private String model;
    private String netCarrier;
    private String networkCountry;
    /**
     * Raw constant from TelephonyManager.getNetworkType, passed through without mapping.
     */
    private int networkType;
    private String osVersion;
    private String product;
    /**
     * Pixel sizes from DisplayMetrics, which follow the current orientation, so width and height
     * swap when the screen rotates.
     */
    private int resolutionWidth;
    private int resolutionHeight;
    private int sdkInt;
    private String timezoneId;
    /**
     * Raw offset from UTC in milliseconds, without daylight saving: UTC+8 gives 28800000.
     */
    private int timezoneOffset;
    private String userAgent;
    private String vendor;
    /**
     * An int flag rather than a boolean: AdInfoCollector sets 1 for a right-to-left layout and 0
     * otherwise, and toJson writes the number.
     */
    private int isRTL;


    public void setAndroidAdId(String androidAdId) {
        this.androidAdId = androidAdId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setConfigLanguage(String configLanguage) {
        this.configLanguage = configLanguage;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * Stores the int as given; nothing here limits it to 0 or 1.
     */
    public void setRTL(int isRTL) { this.isRTL = isRTL; }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetCarrier(String netCarrier) {
        this.netCarrier = netCarrier;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setResolutionHeight(int resolutionHeight) {
        this.resolutionHeight = resolutionHeight;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    /**
     * Unlike toJson, this prints null strings as the text null and keeps every field, so the two
     * outputs can differ for the same object.
     */
    @Override
    public String toString() {
        return "AdDeviceInfo{" +
                "androidAdId='" + androidAdId + '\'' +
                ", androidId='" + androidId + '\'' +
                ", clientIP='" + clientIP + '\'' +
                ", configLanguage='" + configLanguage + '\'' +
                ", deviceCountry='" + deviceCountry + '\'' +
                ", fingerprint='" + fingerprint + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", localLanguage='" + localLanguage + '\'' +
                ", mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", netCarrier='" + netCarrier + '\'' +
                ", networkCountry='" + networkCountry + '\'' +
                ", networkType=" + networkType +
                ", osVersion='" + osVersion + '\'' +
                ", product='" + product + '\'' +
                ", resolutionWidth=" + resolutionWidth +
                ", resolutionHeight=" + resolutionHeight +
                ", sdkInt=" + sdkInt +
                ", timezoneId='" + timezoneId + '\'' +
                ", timezoneOffset=" + timezoneOffset +
                ", userAgent='" + userAgent + '\'' +
                ", vendor='" + vendor + '\'' +
                ", isRTL=" + isRTL +
                '}';
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Builds a new object on each call. Android's JSONObject.put removes the key when the value is
     * null, so unset strings are left out. Numeric fields always appear and default to 0.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("androidAdId", this.androidAdId);
            json.put("androidId", this.androidId);
            json.put("clientIP", this.clientIP);
            json.put("configLanguage", this.configLanguage);
            json.put("deviceCountry", this.deviceCountry);
            json.put("fingerprint", this.fingerprint);
            // put with a double throws JSONException for NaN or infinite values. That is the case
            // caught below, and it makes the whole method return null instead of a partial object.
            json.put("latitude", this.latitude);
            json.put("longitude", this.longitude);
            json.put("localLanguage", this.localLanguage);
            json.put("mac", this.mac);
            json.put("model", this.model);
            json.put("netCarrier", this.netCarrier);
            json.put("networkCountry", this.networkCountry);
            json.put("networkType", this.networkType);
            json.put("osVersion", this.osVersion);
            json.put("product", this.product);
            json.put("resolutionWidth", this.resolutionWidth);
            json.put("resolutionHeight", this.resolutionHeight);
            json.put("sdkInt", this.sdkInt);
            json.put("timezoneId", this.timezoneId);
            json.put("timezoneOffset", this.timezoneOffset);
            json.put("userAgent", this.userAgent);
            json.put("vendor", this.vendor);
            json.put("isRTL", this.isRTL);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
