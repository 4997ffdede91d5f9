/*
 * Keeps one lazily built snapshot of app identity data: common info from PayIntermediary (app id,
 * channel, package name, version), the APK hash, the signing hash and the installer package. Every
 * public getter goes through the synchronized getCachedInfo, which builds the snapshot on first
 * use or when stale is set. getSignatureMd5 can also read the signature hash again on demand.
 * Callers reach all of this through the lazy singleton instance.
 */
package com.video.live.chat.model

import android.text.TextUtils
import app.pay.core.PayIntermediary
import app.activity.support.DeviceUtils

class ClientInfoCache private constructor() {
    /**
     * Returns the cached hash. Only when it is empty and force is true does it read the hash again
     * and write it back, so a non-forced call never reaches DeviceUtils.
     */
    fun getSignatureMd5(force: Boolean): String? {
        var signatureMD5 = getCachedInfo()!!.signatureMd5
        if (isNullOrEmpty(signatureMD5) && force) {
            signatureMD5 = orEmpty(DeviceUtils.getSignatureHash(PayIntermediary.getApplication()))
            getCachedInfo()!!.signatureMd5 = signatureMD5
        }
        return signatureMD5
    }

    private fun buildCachedInfo(): CachedInfo {
        val cachedInfo = CachedInfo()
        val intermediary = PayIntermediary
        val commonInfo = intermediary.getCommonInfo()
        // userGroupId is filled from the common info's appId, not from a separate group source.
        cachedInfo.userGroupId = commonInfo.appId
        cachedInfo.channel = commonInfo.channel
        cachedInfo.pkgName = commonInfo.pkgName
        cachedInfo.versionCode = commonInfo.versionCode
        cachedInfo.versionName = commonInfo.versionName
        val packageManager = intermediary.getApplication().packageManager

        // A failing package lookup or hash only leaves fileMd5 null. The signature and installer
        // fields below are still filled and the snapshot is still returned.
        try {
            val packageInfo = packageManager.getPackageInfo(intermediary.getApplication().packageName, 0)
            val hash = DeviceUtils.getApkHash(packageInfo)
            cachedInfo.fileMd5 = orEmpty(hash)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cachedInfo.signatureMd5 = orEmpty(DeviceUtils.getSignatureHash(PayIntermediary.getApplication()))
        // A null installer name, as when no installer is recorded, is stored as an empty string.
        cachedInfo.installerPackageName = orEmpty(packageManager.getInstallerPackageName(commonInfo.pkgName))
        cachedInfo.debug = false
        return cachedInfo
    }

    private var cachedInfo: CachedInfo? = null

    /**
     * Synchronized so that threads racing on the first access, or on a stale snapshot, build it
     * only once and all get the same object.
     */
    @Synchronized
    private fun getCachedInfo(): CachedInfo? {
        if (cachedInfo == null || stale) {
            cachedInfo = buildCachedInfo()
            stale = false
        }
        return cachedInfo
    }

    // When set, the next access rebuilds the cached info
    private var stale = false
    private fun isNullOrEmpty(value: String?): Boolean {
        return TextUtils.isEmpty(value) || TextUtils.equals(value, "")
    }

    private fun orEmpty(value: String?): String {
        return value ?: ""
    }

    private inner class CachedInfo {
        internal var channel: String? = null
        internal var fileMd5: String? = null
        internal var pkgName: String? = null
        internal var signatureMd5: String? = null
        internal var versionCode = 0
        internal var versionName: String? = null
        internal var installerPackageName: String? = null
        internal var userGroupId = 0
        internal var debug = false
        override fun toString(): String {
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
                    '}'
        }
    }

    val channel: String?
        get() = getCachedInfo()!!.channel

    val installerPackageName: String?
        get() = getCachedInfo()!!.installerPackageName

    val pkgName: String?
        get() =  getCachedInfo()!!.pkgName

    val userGroupId: Int
        get() = getCachedInfo()!!.userGroupId

    val versionCode: Int
        get() = getCachedInfo()!!.versionCode

    val versionName: String?
        get() = getCachedInfo()!!.versionName

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first reads share one
         * ClientInfoCache.
         */
        val instance: ClientInfoCache by lazy { ClientInfoCache() }
    }
}
