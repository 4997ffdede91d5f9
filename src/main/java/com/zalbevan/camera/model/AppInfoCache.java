/*
 * Builds one snapshot of app identity values on first use and serves it through a process-wide
 * singleton. The values are channel, package name, version, package-file and signature digests,
 * installer and user group. Every public getter goes through the synchronized getCachedInfo, which
 * builds the snapshot from the application context on the first call and reuses it afterward,
 * rebuilding only while the stale flag is set. Channel, package name, version code and version
 * name are fixed literals; the rest come from the package manager and helper calls at build time.
 */
package com.zalbevan.camera.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalbevan.camera.CameraApp;

import common.util.DensityUtil;

public class AppInfoCache {
    /**
     * When true, the next getCachedInfo call throws the snapshot away and builds a new one, then
     * clears this flag again.
     */
    private boolean stale = false;

    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static AppInfoCache instance;
    /**
     * Null until the first getter call; read and written only inside the synchronized
     * getCachedInfo.
     */
    private CachedInfo cachedInfo;

    private AppInfoCache() {
    }

    /**
     * Runs only inside getCachedInfo's lock, so two threads never build a snapshot at the same
     * time.
     */
    private AppInfoCache.CachedInfo buildCachedInfo(Context context) {

        AppInfoCache.CachedInfo cachedInfo = new AppInfoCache.CachedInfo();
        cachedInfo.setUserGroupId(DensityUtil.getUserGroupId(context));
        cachedInfo.setChannel("B1");
        cachedInfo.setPkgName("com.zalbevan.camera");
        cachedInfo.setVersionCode(7);
        cachedInfo.setVersionName("1.0.4176");
        PackageManager pm = context.getPackageManager();
        try {
            // If the package lookup or the digest helper throws, the trace is printed and fileMd5
            // stays null, so getFileMd5 can return null while the other string getters return
            // values or blanks.
            cachedInfo.setFileMd5(emptyToBlank(DensityUtil.getFileMd5(pm.getPackageInfo(context.getPackageName(), 0))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the application instance rather than the passed context, and is not inside the try,
        // so an exception here leaves getCachedInfo without a snapshot and reaches the getter's
        // caller.
        cachedInfo.setSignatureMd5(emptyToBlank(DensityUtil.getSignatureMd5(CameraApp.getInstance())));
        // Asks about the hard-coded package name rather than context.getPackageName(); a null
        // answer is stored as an empty string.
        cachedInfo.setInstallerPackageName(emptyToBlank(pm.getInstallerPackageName("com.zalbevan.camera")));
        cachedInfo.setDebug(false);
        return cachedInfo;
    }

    /**
     * Maps both null and "" to "", and passes any non-empty string through unchanged.
     */
    private String emptyToBlank(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a thread that waited on the lock from making a second instance.
     */
    public static AppInfoCache getInstance() {
        if (instance == null) {
            synchronized (AppInfoCache.class) {
                if (instance == null) {
                    instance = new AppInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * Because every public getter funnels through here, the first getter call pays for the
     * package-manager and digest lookups and later calls just return the stored object.
     */
    private synchronized AppInfoCache.CachedInfo getCachedInfo() {
        if (cachedInfo == null || stale) {
            cachedInfo = buildCachedInfo(CameraApp.getInstance());
            stale = false;
        }
        return cachedInfo;
    }

    public String getChannel() {
        return getCachedInfo().getChannel();
    }

    public String getFileMd5() {
        return getCachedInfo().getFileMd5();
    }

    public String getPkgName() {
        return getCachedInfo().getPkgName();
    }

    public String getSignatureMd5() {
        return getCachedInfo().getSignatureMd5();
    }

    public int getVersionCode() {
        return getCachedInfo().getVersionCode();
    }

    public String getVersionName() {
        return getCachedInfo().getVersionName();
    }

    /**
     * Holder for one snapshot; debug, installerPackageName and userGroupId are written by
     * buildCachedInfo but read only by toString.
     */
    private class CachedInfo {
        private String channel;
        private boolean debug;

        private String fileMd5;
        private String pkgName;
        private String signatureMd5;
        private int versionCode;
        private String versionName;
        private String installerPackageName;
        private int userGroupId;

        public String getChannel() {
            return this.channel;
        }

        public String getFileMd5() {
            return this.fileMd5;
        }

        public String getPkgName() {
            return this.pkgName;
        }

        public String getSignatureMd5() {
            return this.signatureMd5;
        }

        public int getVersionCode() {
            return this.versionCode;
        }

        public String getVersionName() {
            return this.versionName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public void setInstallerPackageName(String installerPackageName) {
            this.installerPackageName = installerPackageName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setSignatureMd5(String signatureMd5) {
            this.signatureMd5 = signatureMd5;
        }

        public void setUserGroupId(int userGroupId) {
            this.userGroupId = userGroupId;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Debug text that includes the fields that have no getter.
         */
        @Override
        public String toString() {
            return "CachedInfo{" +
                    ", channel='" + channel + '\'' +
                            ", fileMD5='" + fileMd5 + '\'' +
                            ", pkgName='" + pkgName + '\'' +
                            ", signatureMD5='" + signatureMd5 + '\'' +
                            ", versionCode=" + versionCode +
                            ", versionName='" + versionName + '\'' +
                            ", installerPackageName=" + installerPackageName +
                            ", userGroupId=" + userGroupId +
                            ", debug=" + debug +
                            '}';
        }
    }
}
