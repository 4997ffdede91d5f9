/*
 * Keeps one MainInfoEvent in memory, backed by its JSON under the key MainInfo in the UserCenter
 * preferences, and derives premium and subscription flags from info.status. getMainInfo loads
 * lazily from preferences and falls back to a default instance, so it never returns null.
 * fetchMainInfo runs the request asynchronously; on success saveMainInfo updates memory, posts the
 * object on the default EventBus and writes it back to preferences, and failures are only printed.
 */
package com.zalbevan.camera.cache

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.zalbevan.camera.CameraApp
import com.zalbevan.camera.media.MainInfoEvent
import com.zalbevan.camera.rx.RxHelper
import org.greenrobot.eventbus.EventBus

/**
 * Cache for the main info response, kept in memory and in shared preferences
 */
object MainInfoCache {
    private const val CACHE_NAME = "main_info_cache"
    private val sharedPrefsLazy = lazy { CameraApp.getInstance().getSharedPreferences("UserCenter", Context.MODE_PRIVATE) }
    private val sharedPrefs: SharedPreferences
        get() = sharedPrefsLazy.value

    private var cachedMainInfo: MainInfoEvent? = null

    fun getMainInfo(): MainInfoEvent {
        try {
            if (cachedMainInfo == null) {
                // A missing key reads as an empty string; if parsing yields null or throws, the
                // cache stays null and the default below is used.
                cachedMainInfo = JSON.parseObject(sharedPrefs.getString("MainInfo", ""), MainInfoEvent::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (cachedMainInfo == null) {
            // The default is flagged isDefault and cached, so later calls skip reading preferences
            // until saveMainInfo replaces it.
            cachedMainInfo = MainInfoEvent().apply {
                isDefault = true
            }
        }
        return cachedMainInfo!!
    }

    fun hasMainInfo(): Boolean {
        return getMainInfo().info != null
    }

    fun isPremium(): Boolean {
        // Status above 1 counts as premium: status 3 is both premium and subscribed, 2 is premium
        // only, and 1 is subscribed only.
        return hasMainInfo() && getMainInfo().info.status > 1L
    }

    fun isSubscribed(): Boolean {
        return hasMainInfo() && 
               (getMainInfo().info.status == 1L || getMainInfo().info.status == 3L)
    }

    fun fetchMainInfo() {
        RxHelper.subscribeAsyncWithError(
            ConfigRepository.fetchMainInfo(),
            { info -> onMainInfoLoaded(info) },
            { error -> onMainInfoError(error) }
        )
    }

    fun saveMainInfo(mainInfoResponse: MainInfoEvent) {
        // Memory is updated before the post, so subscribers that call getMainInfo during delivery
        // see the new object.
        cachedMainInfo = mainInfoResponse
        EventBus.getDefault().post(mainInfoResponse)
        sharedPrefs.edit().putString("MainInfo", JSON.toJSONString(mainInfoResponse)).apply()
    }

    private fun onMainInfoLoaded(info: MainInfoEvent) = saveMainInfo(info)

    private fun onMainInfoError(error: Throwable) = error.printStackTrace()
}
