/*
 * Holds facts about the installed app package and turns them into a JSON object for requests. A
 * caller fills it through the setters and then calls toJson. toJson writes a fixed set of fields
 * and then copies in every key of an optional extra object. toString prints every field, including
 * ones the setters here never assign, and those show their defaults of null, 0 or false.
 */
package com.taltevel.ads.internal.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdClientInfo {
    private String gpCountry;
    private String channel;
    private String fileMD5;       //当前文件的md5
    private String pkgName;       //apkname
    private String signatureMD5;
    private int versionCode;
    private String versionName;
    private boolean isLoginFB;
    private boolean isLoginGP;
    private boolean isLoginFBInPS;
    private boolean isLoginGPInPS;
    private String installerPackageName;
    private String psGpCountry;
    private String channelNetwork;
    private String channelCampaign;
    private String channelAdGroup;
    private boolean debug;             //是否debug模式
    private int isInstallParallel;
    private int parallelVersionCode;
    private boolean isAdSDK;            //是否集成sdk
    private String adSDKVersion;        //集成sdk版本
    /**
     * Sent as userGroupId; AdInfoCollector fills it from PackageUtils.getRandomIdBucket.
     */
    private int userGroupId;

    public void setIsAdSDK(boolean is) {
        this.isAdSDK = is;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setInstallerPackageName(String installerPackageName) {
        this.installerPackageName = installerPackageName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setAdSDKVersion(String adSDKVersion) {
        this.adSDKVersion = adSDKVersion;
    }

    public void setSignatureMD5(String signatureMD5) {
        this.signatureMD5 = signatureMD5;
    }

    public void setUserGroupId(int userGroupId) { this.userGroupId = userGroupId; }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Builds a new object on each call and only reads extra. Android's JSONObject.put removes a
     * key whose value is null, so an unset string such as versionName is left out of the output
     * rather than written as null. Returns null only if one of the base puts throws.
     */
    public JSONObject toJson(JSONObject extra) {
        try {
            JSONObject json = new JSONObject();
            json.put("channel", this.channel);
            json.put("fileMD5", this.fileMD5);
            json.put("pkgName", this.pkgName);
            json.put("signatureMD5", this.signatureMD5);
            json.put("versionCode", this.versionCode);
            json.put("versionName", this.versionName);
            json.put("installerPackageName", this.installerPackageName);
            json.put("userGroupId", this.userGroupId);

            json.put("isAdSDK", this.isAdSDK);
            // The key is spelled AdSDKVersion with a capital A, unlike the other keys, so a reader
            // must match this exact casing.
            json.put("AdSDKVersion", this.adSDKVersion);

            // A null extra gives just the base fields.
            if (extra == null)
                return json;

            // Merge all keys of the extra object into the result
            try {
                // names() returns null for an object with no keys, hence the check.
                JSONArray array = extra.names();
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        String key = (String) array.get(i);
                        Object obj = extra.get(key);
                        // Extra keys are put after the base fields, so they win on a clash: an
                        // extra of {"channel":"promo"} replaces the channel set above.
                        json.put(key, obj);
                    }
                }
            } catch (Exception e) {
                // If copying fails partway, the keys already copied stay and the object is still
                // returned.
                e.printStackTrace();
            }

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdClientInfo{" +
                "gpCountry='" + gpCountry + '\'' +
                ", channel='" + channel + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", signatureMD5='" + signatureMD5 + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isLoginFB=" + isLoginFB +
                ", isLoginGP=" + isLoginGP +
                ", isLoginFBInPS=" + isLoginFBInPS +
                ", isLoginGPInPS=" + isLoginGPInPS +
                ", installerPackageName='" + installerPackageName + '\'' +
                ", psGpCountry='" + psGpCountry + '\'' +
                ", channelNetwork='" + channelNetwork + '\'' +
                ", channelCampaign='" + channelCampaign + '\'' +
                ", channelAdGroup='" + channelAdGroup + '\'' +
                ", userGroupId=" + userGroupId +
                ", debug=" + debug +
                ", isInstallParallel="+isInstallParallel+
                ", parallelVersionCode="+parallelVersionCode+
                '}';
    }
}
