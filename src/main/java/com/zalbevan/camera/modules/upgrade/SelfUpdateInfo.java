/*
 * Holds the result of an upgrade check as a record that can be stored as JSON: a download id, a
 * notify flag, a download type and, nested in ServerInfo, the server's release details.
 * UpgradeIntentService fills it from a network UpgradeInfo through setServerInfoFromResponse.
 * UpgradeHelper.saveUpdateInfo stores the string from toJson, and fromJson rebuilds the record
 * from that string on the next check. The keys each toJson writes must match those its paired
 * fromJson reads, because a missing required key fails the whole parse. ServerInfo is also
 * Parcelable, but its parcel form carries only four of its eight fields.
 */
package com.zalbevan.camera.modules.upgrade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalbevan.camera.media.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfUpdateInfo {

    private long downloadId;
    private boolean notifyUpdate;
    private int downloadType;
    private ServerInfo serverInfo;

    /**
     * Returns null for null or empty input, or when notifyUpdate, downloadId or downloadType is
     * missing or of the wrong type, because the object is built only after all three reads
     * succeed. For example {"notifyUpdate":true,"downloadId":5,"downloadType":0} gives an object
     * with no server info.
     */
    public static SelfUpdateInfo fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;
        SelfUpdateInfo selfUpdateInfo = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            boolean notifyUpdate = jsonObject.getBoolean("notifyUpdate");
            long downloadId = jsonObject.getLong("downloadId");
            int downloadType = jsonObject.getInt("downloadType");
            selfUpdateInfo = new SelfUpdateInfo();
            selfUpdateInfo.setNotifyUpdate(notifyUpdate);
            selfUpdateInfo.setDownloadId(downloadId);
            selfUpdateInfo.setDownloadType(downloadType);
            // serverInfo is optional. An absent key leaves it null, and a present but incomplete
            // one also ends up null because ServerInfo.fromJson returns null on any missing key.
            JSONObject serverInfoJson = jsonObject.optJSONObject("serverInfo");
            if (serverInfoJson != null) {
                ServerInfo serverInfo = ServerInfo.fromJson(serverInfoJson);
                selfUpdateInfo.setServerInfo(serverInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selfUpdateInfo;
    }

    /**
     * The argument must not be null, since it is dereferenced at once. The serverInfo key is
     * written only when present, which matches the optional read in fromJson.
     */
    public static String toJson(SelfUpdateInfo selfUpdateInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            ServerInfo serverInfo = selfUpdateInfo.getServerInfo();
            if (serverInfo != null) {
                jsonObject.put("serverInfo", ServerInfo.toJson(serverInfo));
            }

            jsonObject.put("notifyUpdate", selfUpdateInfo.isNotifyUpdate());
            jsonObject.put("downloadId", selfUpdateInfo.getDownloadId());
            jsonObject.put("downloadType", selfUpdateInfo.getDownloadType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public long getDownloadId() {
        return downloadId;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public boolean isNotifyUpdate() {
        return notifyUpdate;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setNotifyUpdate(boolean notifyUpdate) {
        this.notifyUpdate = notifyUpdate;
    }

    /**
     * A null response leaves any current server info as it is; otherwise a fresh ServerInfo with
     * all eight fields copied replaces it.
     */
    public void setServerInfoFromResponse(UpgradeInfo serverInfoResponse) {
        if (serverInfoResponse != null) {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setVersionName(serverInfoResponse.versionName);
            serverInfo.setVersionCode(serverInfoResponse.versionCode);
            serverInfo.setTitle(serverInfoResponse.title);
            serverInfo.setDescription(serverInfoResponse.description);
            serverInfo.setDownloadSize(serverInfoResponse.downloadSize);
            serverInfo.setDownloadUrl(serverInfoResponse.downloadUrl);
            serverInfo.setDisplayType(serverInfoResponse.displayType);
            serverInfo.setForceUpgrade(serverInfoResponse.forceUpgrade);
            setServerInfo(serverInfo);
        }

    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    @Override
    public String toString() {
        // ServerInfo has no toString of its own, so its part prints as the default object form or
        // as "null".
        return "[downloadId:" + downloadId + " notifyUpdate:" + notifyUpdate + " downloadType:" + downloadType + "] serverInfo-->" + serverInfo;
    }

    /**
     * Release details as sent by the server. versionCode and displayType decide which prompt
     * UpgradeIntentService shows, and forceUpgrade decides whether the dialog can be dismissed.
     */
    public static class ServerInfo implements Parcelable {

        /**
         * Android looks up this field to rebuild a ServerInfo from a Parcel; it delegates to the
         * protected Parcel constructor.
         */
        public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel in) {
                return new ServerInfo(in);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };
        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private int downloadSize;
        private String title;
        private String description;
        private int displayType;
        private boolean forceUpgrade;

        /**
         * All eight keys are required, and the force flag is read from "isForceUpgrade". If any
         * key is missing or of the wrong type, the JSONException is caught and null is returned.
         * Because put drops a key whose value is null, a record saved with a null string field
         * reads back as null.
         */
        public static ServerInfo fromJson(JSONObject jsonObject) {
            ServerInfo serverInfo = null;
            int versionCode = 0;
            try {
                versionCode = jsonObject.getInt("versionCode");
                String versionName = jsonObject.getString("versionName");
                String downloadUrl = jsonObject.getString("downloadUrl");
                int downloadSize = jsonObject.getInt("downloadSize");
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                boolean forceUpgrade = jsonObject.getBoolean("isForceUpgrade");
                int displayType = jsonObject.getInt("displayType");

                serverInfo = new ServerInfo();
                serverInfo.setVersionCode(versionCode);
                serverInfo.setVersionName(versionName);
                serverInfo.setDownloadUrl(downloadUrl);
                serverInfo.setDownloadSize(downloadSize);
                serverInfo.setTitle(title);
                serverInfo.setDescription(description);
                serverInfo.setForceUpgrade(forceUpgrade);
                serverInfo.setDisplayType(displayType);

            } catch (JSONException e) {
                e.printStackTrace();

            }
            return serverInfo;
        }

        /**
         * Writes the same eight keys that fromJson reads; any exception is only logged, and the
         * object filled so far is still returned.
         */
        public static JSONObject toJson(ServerInfo serverInfo) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("versionCode", serverInfo.getVersionCode());
                jsonObject.put("versionName", serverInfo.getVersionName());
                jsonObject.put("downloadUrl", serverInfo.getDownloadUrl());
                jsonObject.put("downloadSize", serverInfo.getDownloadSize());
                jsonObject.put("title", serverInfo.getTitle());
                jsonObject.put("description", serverInfo.getDescription());
                jsonObject.put("isForceUpgrade", serverInfo.isForceUpgrade());
                jsonObject.put("displayType", serverInfo.getDisplayType());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;

        }

        public ServerInfo() {
        }

        public String getDescription() {
            return description;
        }

        public int getDisplayType() {
            return displayType;
        }

        public int getDownloadSize() {
            return downloadSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isForceUpgrade() {
            return forceUpgrade;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public void setDownloadSize(int downloadSize) {
            this.downloadSize = downloadSize;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpgrade(boolean forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Only versionCode, versionName, downloadUrl and downloadSize are written. The Parcel
            // constructor must read them in this same order: int, string, string, int.
            parcel.writeInt(versionCode);
            parcel.writeString(versionName);
            parcel.writeString(downloadUrl);
            parcel.writeInt(downloadSize);

        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Fields not carried in the parcel (title, description, displayType, forceUpgrade) come
         * back as null, 0 or false.
         */
        protected ServerInfo(Parcel in) {
            versionCode = in.readInt();
            versionName = in.readString();
            downloadUrl = in.readString();
            downloadSize = in.readInt();
        }

    }


}
