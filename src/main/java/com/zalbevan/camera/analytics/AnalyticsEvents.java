/*
 * Turns camera app actions such as downloads, selections, saves, billing, ads and settings into
 * named analytics events for the AnalyticsTracker singleton. Each report method fills a new map
 * with key-value params and calls sendEvent, which passes the event name and map to
 * logEventWithParams. Material "method" values come either from a MediaItem's createdAt field or
 * from a FilterStore.getMaterialLevel lookup by material name. The billing and FAQ events start
 * from newCommonParams, which adds channel and version fields. The version upgrade event goes to
 * both trackEvent and logEventWithParams. The class keeps no state, so calls may come in any
 * order.
 */
package com.zalbevan.camera.analytics;

import android.content.Intent;

import androidx.collection.ArrayMap;

import app.analytics.AnalyticsTracker;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.home.FilterStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * item is read without a null check, so a null item throws NullPointerException before
     * anything is sent; createdAt goes out as text through String.valueOf.
     */
    public static void reportFilterDownload(MediaItem item, String clickFrom, String downloadStatus){
        // The initial size is getBaseCapacity() (1) plus the param count, here 1 + 5 = 6; ArrayMap
        // treats it only as a starting size and grows if more entries are put.
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 5);
        params.put("material_id", item.checksum);
        params.put("material_name", item.name);
        params.put("material_method", String.valueOf(item.createdAt));
        params.put("click_from", clickFrom);
        params.put("download_status", downloadStatus);

        sendEvent("event_filter_download", params);
    }

    public static void reportHomeShow(String source) {
        // A plain HashMap is used here; the tracker receives it through the same Map interface as
        // the ArrayMap-built events.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);

        sendEvent("event_home_show", params);
    }

    public static void reportHotStart(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_hot_start", params);
    }

    public static void reportJavaCrash(int count){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        // The count is sent as decimal text, so 3 becomes "3".
        params.put("crash_count", String.valueOf(count));

        sendEvent("event_java_crash", params);
    }

    public static void reportMoreChange(String setting_cate, int setting_value){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("setting_cate", setting_cate);
        params.put("setting_value", String.valueOf(setting_value));

        sendEvent("event_more_change", params);
    }

    /**
     * Unlike the download reports, state and createdAt are put unconverted, so the tracker gets
     * the boxed values rather than strings.
     */
    public static void reportMusicApply(MediaItem item, int state){
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("apply_music_material_name", item.name);
        params.put("apply_music_material_state", state);
        params.put("apply_music_material_method", item.createdAt);

        sendEvent("event_music_apply_click", params);
    }

    public static void reportMusicDownload(MediaItem item, String clickFrom, String downloadStatus){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 5);
        params.put("material_id", item.checksum);
        params.put("material_name", item.name);
        params.put("material_method", String.valueOf(item.createdAt));
        params.put("click_from", clickFrom);
        params.put("download_status", downloadStatus);

        sendEvent("event_music_download", params);
    }

    public static void reportNoMusic(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_no_music", params);
    }

    public static void reportEnterPicPre(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_enter_pic_pre", params);
    }

    /**
     * material_method here comes from FilterStore's level for musicName, not from a MediaItem.
     */
    public static void reportPickMusic(String clickFrom, String musicId, String musicName){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 3);
        params.put("click_from", clickFrom);
        params.put("material_id", musicId);
        params.put("material_name", musicName);
        params.put("material_method", FilterStore.getInstance().getMaterialLevel(musicName));

        sendEvent("event_pick_music", params);
    }

    /*
    * reportSavePicture
    * */
    public static void reportSavePicture(String stickerName, String shotFilterName, String filterName) {
        // Each of the three material names is paired with its level from FilterStore, so the six
        // keys form three name/method pairs.
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 6);
        params.put("sticker_material_name",         stickerName);
        params.put("sticker_material_method",       FilterStore.getInstance().getMaterialLevel(stickerName));
        params.put("shot_filter_material_name",     shotFilterName);
        params.put("shot_filter_material_method",   FilterStore.getInstance().getMaterialLevel(shotFilterName));
        params.put("edit_filter_material_name",     filterName);
        params.put("edit_filter_material_method",   FilterStore.getInstance().getMaterialLevel(filterName));

        sendEvent("event_save_picture", params);
    }

    public static void reportSaveTo1v1(String source) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);

        sendEvent("event_save_to_1v1", params);
    }

    public static void reportHomeSeeAddClick(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_home_see_add_click", params);
    }

    public static void reportSelFilter(MediaItem item, String clickFrom){

        // A null item drops the event silently rather than sending empty fields.
        if (item == null){
            return;
        }

        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 3);
        params.put("material_id", item.checksum);
        params.put("material_name", item.name);
        params.put("material_method", item.createdAt);
        params.put("click_from", clickFrom);

        sendEvent("event_sel_filter", params);
    }

    /**
     * mediaItem has no null check, unlike reportSelFilter, so a null value throws
     * NullPointerException on the first field read.
     */
    public static void reportSelSticker(String materialCategoryId, MediaItem mediaItem, String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 4);
        params.put("material_cate_id", materialCategoryId);
        params.put("material_id", mediaItem.checksum);
        params.put("material_name", mediaItem.name);
        params.put("material_method", mediaItem.createdAt);
        params.put("click_from", clickFrom);

        sendEvent("event_sel_sticker", params);
    }

    public static void reportShareToFacebook(String fileType, String state){
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("fileType", fileType);
        params.put("state", state);

        sendEvent("event_share2facebook", params);
    }

    public static void reportShareMedia(String fileType, String packageName){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("fileType", fileType);
        params.put("package_name", packageName);

        sendEvent("event_share_media", params);
    }

    public static void reportPromotionShow(String id, String url){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("material_id", id);
        params.put("material_url", url);

        sendEvent("promotion_show", params);
    }

    public static void reportShowVideoAd(String page, boolean hasCallBack){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("page", page);
        // The flag is sent as the text "true" or "false".
        params.put("state", String.valueOf(hasCallBack));

        sendEvent("event_show_video_ad", params);
    }

    public static void reportShutterSound(boolean open){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("select_value", String.valueOf(open));

        sendEvent("event_shutter_sound", params);
    }

    public static void reportDownloadSticker(MediaItem item, String clickFrom, String downloadStatus) {
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 5);
        params.put("material_id", item.checksum);
        params.put("material_name", item.name);
        params.put("material_method", String.valueOf(item.createdAt));
        params.put("click_from", clickFrom);
        params.put("download_status", downloadStatus);

        sendEvent("event_download_sticker", params);
    }

    public static void reportTimeVipExpired(boolean isResubscribed){
        Map<String, Object> params = new HashMap<String, Object>();
        // result is put as a Boolean, not as text as in most other events.
        params.put("result", isResubscribed);

        sendEvent("event_timevip_expired", params);
    }

    public static void reportShowAd(int adIndex, String failedReason) {
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        // The index is sent as text, e.g. 2 becomes "2", and fail_reason may be whatever the
        // caller passes, including null.
        params.put("ad_pageid", String.valueOf(adIndex));
        params.put("fail_reason", failedReason);

        sendEvent("show_ad", params);
    }

    public static void reportFcmTopic(String topic, boolean subscribed, String detail) {
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 3);
        params.put("topic_name", topic);
        params.put("topic_result", String.valueOf(subscribed));
        params.put("topic_detail", detail);

        sendEvent("event_fcm_topic", params);
    }

    /**
     * Sends two separate reports: the old version alone through trackEvent, which takes no event
     * name, and then a named event carrying old_version plus fixed build fields through
     * logEventWithParams.
     */
    public static void reportUserVersionUpgrade(int oldVersion) {
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity());

        params.put("old_version", String.valueOf(oldVersion));

        AnalyticsTracker.getInstance().trackEvent(params);

        // A second map is built rather than reusing params, so the first map passed to trackEvent
        // is left as it was.
        Map<String, Object> fireParams = new ArrayMap<>();
        fireParams.put("old_version", String.valueOf(oldVersion));
        fireParams.put("flavor", "ZALBEVAN");
        fireParams.put("channel", "B1");
        // version_code is the literal 7 turned to "7", with the same channel and version_name
        // literals as applyCommonParams.
        fireParams.put("version_code", String.valueOf(7));
        fireParams.put("version_name", "1.0.4176");

        AnalyticsTracker.getInstance().logEventWithParams("event_user_version_upgrade", fireParams);
    }

    /*
    * event for saving video.
    */
    public static void reportSaveVideo(List<String> stickerNames, String shotFilterName, String shotMusicName,
                                       String editMusicName, boolean hasSound, long startTime, long endTime) {
        // Capacity 1 + 11 = 12 covers the eleven keys put below.
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 11);

        // Names and their levels are joined with a comma after every entry, so ["a", "b"] gives
        // "a,b," and a matching level string such as "x,y,"; positions in both strings line up.
        StringBuilder names = new StringBuilder();
        StringBuilder methods = new StringBuilder();
        // A null list leaves both builders empty, so both sticker params are sent as "".
        if(stickerNames != null){
            for(String name : stickerNames){
                names.append(name);
                names.append(",");

                // getMaterialLevel is called once per sticker name, including a null name that may
                // appear in the list.
                methods.append(FilterStore.getInstance().getMaterialLevel(name));
                methods.append(",");
            }
        }
        params.put("sticker_material_name", names.toString());
        params.put("sticker_material_method", methods.toString());

        params.put("shot_filter_material_name", shotFilterName);
        params.put("shot_filter_material_method", FilterStore.getInstance().getMaterialLevel(shotFilterName));

        params.put("shot_music_material_name", shotMusicName);
        params.put("shot_music_material_method", FilterStore.getInstance().getMaterialLevel(shotMusicName));

        params.put("edit_music_material_name", editMusicName);
        params.put("edit_music_material_method", FilterStore.getInstance().getMaterialLevel(editMusicName));

        // has_sound, from_us and to_us are put as raw Boolean and Long values, not converted to
        // text.
        params.put("has_sound", hasSound);
        params.put("from_us", startTime);
        params.put("to_us", endTime);

        sendEvent("event_save_video", params);
    }

    /*
     * event for setting watermark.
     */
    public static void reportSettingWater(boolean open){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("select_value", String.valueOf(open));

        sendEvent("event_setting_water", params);
    }

    /*
     * event for clicking the billing entrance.
     */
    public static void reportBillingEntrance(Intent intent){

        // A null intent drops the event before any lookup.
        if(null == intent){
            return;
        }

        // getStringExtra returns null when the extra is absent, so launchSource can be sent as
        // null.
        String fromSource = intent.getStringExtra("EXTRA_BY_SOURCE");

        // The billing, billing-click and FAQ events start from the common channel and version
        // fields; events built in other methods do not get them.
        Map<String, Object> params = newCommonParams();
        params.put("launchSource", fromSource);

        // Calls the tracker directly instead of going through sendEvent; both forward the name and
        // map the same way.
        AnalyticsTracker.getInstance().logEventWithParams("event_billing_entrance", params);
    }

    /*
     * event for clicking the product to trigger the purchase.
     */
    public static void reportBillingClick(String productId) {
        Map<String, Object> params = newCommonParams();
        params.put("productId", productId);

        AnalyticsTracker.getInstance().logEventWithParams("event_billing_click", params);
    }

    /**
     * Writes three fixed keys; because Map.put replaces, any earlier values under these keys are
     * overwritten.
     */
    private static void applyCommonParams(Map<String, Object> params){

        params.put("channel", "B1");

        params.put("version_name", "1.0.4176");
        params.put("version_code", String.valueOf(7));
    }

    private static Map<String, Object> newCommonParams(){
        // Uses ArrayMap's default size, since the three common keys and one more fit after growth.
        Map<String, Object> params = new ArrayMap<>();
        applyCommonParams(params);

        return params;
    }

    /**
     * Always returns 1 and is only used as the base added to each event's param count when sizing
     * its map.
     */
    private static int getBaseCapacity(){
        return 1;
    }

    public static void reportAutoBeauty(boolean open){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("select_value", String.valueOf(open));

        sendEvent("event_auto_beauty", params);
    }

    public static void reportBeautyChange(String setting, int value ){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("setting_cate", setting);
        params.put("setting_value", String.valueOf(value));

        sendEvent("event_beauty_change", params);
    }

    public static void reportBecomeVipClick(String clickFrom) {
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_become_vip_click", params);
    }

    public static void reportBecomeVipDialog(String clickFrom, int state) {
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);
        // state is put as a raw Integer, while the click source stays a String.
        params.put("state", state);

        sendEvent("event_become_vip_dialog", params);
    }

    public static void reportStoreBannerClick(String goodId) {
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("material_id", goodId);

        sendEvent("event_store_banner_click", params);
    }

    public static void reportPromotionClick(String goodId, String goodUrl){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("material_url", goodUrl);
        params.put("material_id", goodId);

        sendEvent("promotion_click", params);
    }

    public static void reportPromotionClose(String goodId, String goodUrl){
        // Puts the same two keys as reportPromotionClick, only in a different order; ArrayMap
        // keeps its own key order, not the order of the puts.
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("material_id", goodId);
        params.put("material_url", goodUrl);

        sendEvent("promotion_close", params);
    }

    public static void reportControlVideo(String operation){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("control_value", operation);

        sendEvent("event_control_video", params);
    }

    public static void reportDownloadAd(String page, int state){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        params.put("page", page);
        // state is put as a raw Integer here, unlike reportShowVideoAd, which sends its state as
        // text.
        params.put("state", state);

        sendEvent("event_download_ad", params);
    }

    public static void reportEnterFeedback(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_enter_feedback", params);
    }

    public static void reportFilterClick(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_filter_click", params);
    }

    public static void reportMusicClick(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_music_click", params);
    }

    public static void reportEnterRate(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_enter_rate", params);
    }

    public static void reportEnterSave(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_enter_save", params);
    }

    public static void reportEnterStore(String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", clickFrom);

        sendEvent("event_enter_store", params);
    }

    public static void reportRawEvent(String eventName){
        // Sends the event name with an empty map, so no params are attached.
        sendEvent(eventName, new ArrayMap<>());
    }

    /**
     * The single forwarding point for most events; it adds no common params and passes the map
     * unchanged to logEventWithParams.
     */
    public static void sendEvent(String event, Map<String, Object> params){
        AnalyticsTracker.getInstance().logEventWithParams(event, params);
    }

    public static void reportExitVideoMode(String from){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("click_from", from);

        sendEvent("event_exit_video_mode", params);
    }

    public static void reportExitApp(long duration, String clickFrom){
        Map<String, Object> params  = new ArrayMap<>(getBaseCapacity() + 2);
        // The duration is sent as decimal text, e.g. 4500 becomes "4500".
        params.put("time_in_app", String.valueOf(duration));
        params.put("exit_reason", clickFrom);

        sendEvent("event_exit_app", params);
    }

    /**
     * Report the show FAQ event
     * */
    public static void reportShowFaq(Intent intent){

        // As in reportBillingEntrance, a null intent drops the event, and a missing extra puts a
        // null launchSource.
        if(null == intent){
            return;
        }

        String fromSource = intent.getStringExtra("EXTRA_BY_SOURCE");

        Map<String, Object> params = newCommonParams();
        params.put("launchSource", fromSource);

        // Goes through sendEvent, but the map still carries the common channel and version fields
        // from newCommonParams.
        sendEvent("event_show_faq", params);
    }

    /**
     * report the fcm receive event.
     * */
    public static void reportFcmReceive(String fcmType){
        // Capacity 1 + 1 fits the single fcm_type key.
        Map<String, Object> params = new ArrayMap<>(getBaseCapacity() + 1);
        params.put("fcm_type", fcmType);

        sendEvent("event_fcm_receive", params);
    }

}
