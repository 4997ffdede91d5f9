/*
 * Reports ad lifecycle events to AnalyticsTracker: load, show, click, close and sandwich load
 * results. Each public method builds a fresh String map and fills it through the shared put
 * helpers. It adds the channel from AdsGlobals.getVendorKey() and hands the map to sendEvent,
 * which copies it into an Object map for logEventWithParams. Events for ad source 25 are sent a
 * second time under a parallel event name with the same map. All state is per call; the class
 * holds no fields.
 */
package com.taltevel.ads.internal.event;

import android.os.SystemClock;

import com.taltevel.ads.AdsGlobals;
import app.analytics.AnalyticsTracker;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdEventTracker {

    /**
     * Fills the fields a failed load reports; result is fixed to "false", and a null err is stored
     * as a null value.
     */
    private static void putFailureFields(Map<String, String> fields, int errorCode, String err,
        int pageId, long loadTime, int adSource) {
        fields.put("adSource", String.valueOf(adSource));
        fields.put("errorCode", String.valueOf(errorCode));
        fields.put("pageId", String.valueOf(pageId));
        fields.put("loadTime", String.valueOf(loadTime));
        fields.put("result", String.valueOf(false));
        fields.put("errorMessage", err);
    }

    /**
     * The channel is read from AdsGlobals on each call, so every event carries the value current
     * when it is built.
     */
    public static void putChannel(Map<String, String> fields) {
        fields.put("channel", AdsGlobals.getVendorKey());
    }

    /**
     * Fields shared by click, show and sandwich-success events. Numbers are turned into text with
     * + "", while title and package name are stored exactly as returned, possibly null.
     */
    private static void putAdFields(Map<String, String> fields, AdItem item) {
        fields.put("pageId", String.valueOf(item.getPageId()));
        fields.put("adTitle", item.getTitle());
        fields.put("adType", item.getAdType() + "");
        fields.put("adSource", item.getAdSource() + "");
        fields.put("priority", item.getPriority() + "");
        fields.put("pkgName", item.getPackageName());
    }

    public static void putPlacement(Map<String, String> fields, AdItem item) {
        fields.put("placementId", item.getPlacementId());
    }

    /**
     * clicktime is stored as given; the map is finished before sending, so both events carry
     * identical fields.
     */
    public static void trackClick(AdItem item, long clicktime) {
        Map<String, String> params = new HashMap();
        params.put("clicktime", clicktime + "");
        putAdFields(params, item);
        params.put("videourl", item.getVideoUrl());
        putPlacement(params, item);
        putChannel(params);
        sendEvent(EventNames.adClickEvent, params);

        // ad source 25 is additionally reported under the "_fb" event
        if (item.getAdSource() == 25) {
            sendEvent(EventNames.adClickFbEvent, params);
        }
    }

    public static void trackClose(AdItem tag, boolean onAdEnd) {
        // A null item sends nothing.
        if (tag == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("onAdEnd", onAdEnd + "");
        params.put("isImpressioned", String.valueOf(tag.isImpressioned()));
        params.put("isClicked", String.valueOf(tag.isClicked()));
        // Computed as SystemClock.elapsedRealtime() minus the item's recorded impression time:
        // 15000 now and 12000 recorded gives "3000".
        params.put("impressiontime",
            String.valueOf(SystemClock.elapsedRealtime() - tag.getImpressionTime()));
        params.put("adSource", "" + tag.getAdSource());
        params.put("pageId", "" + tag.getPageId());
        sendEvent("event_ad_close", params);

        Logger.log("ad_sdk",
            "EventType.EVENT_AD_CLOSE isFinished : " + onAdEnd + " adSource : " + tag.getAdSource()
                + " pageId : " + tag.getPageId());
    }

    /**
     * Same field set as trackClick, but with the caller's impressiontime and under the show event
     * names.
     */
    public static void trackShow(AdItem item, long impressiontime) {
        Map<String, String> params = new HashMap();
        params.put("impressiontime", impressiontime + "");
        putAdFields(params, item);
        params.put("videourl", item.getVideoUrl());
        putPlacement(params, item);
        putChannel(params);
        sendEvent(EventNames.adShowEvent, params);

        if (item.getAdSource() == 25) {
            sendEvent(EventNames.adShowFbEvent, params);
        }
    }

    /**
     * loadMask is reported under "policyId". Failures share the event name used for successes and
     * are told apart by result "false" and the exception message.
     */
    public static void trackLoadFailure(int loadMask, long loadTime, int pageId,
        String errMsg) {
        Map<String, String> params = new HashMap();
        params.put("exception", errMsg);
        params.put("loadTime", String.valueOf(loadTime));
        params.put("pageId", String.valueOf(pageId));
        params.put("policyId", String.valueOf(loadMask));
        params.put("result", "false");
        putChannel(params);
        sendEvent(EventNames.adLoadEvent, params);
    }

    /**
     * Reports one load event for a whole batch. Each ad field is a JSON array whose entries are
     * appended item by item in list order: two items with sources 25 and 3 give adSource "[25,3]",
     * and an empty list gives "[]" everywhere. A null list throws before anything is sent.
     */
    public static void trackLoadSuccess(List<AdItem> list, int loadMask, int pageId,
        long loadTime, boolean loadCache) {
        Map<String, String> params = new HashMap();
        params.put("loadTime", String.valueOf(loadTime));
        params.put("pageId", String.valueOf(pageId));
        params.put("policyId", String.valueOf(loadMask));
        final JSONArray typeArray = new JSONArray();
        final JSONArray subTypeArray = new JSONArray();
        final JSONArray adsourceArray = new JSONArray();
        final JSONArray phIdArray = new JSONArray();
        final JSONArray priorityArray = new JSONArray();
        for (AdItem item : list) {
            // An exception from one item's getters is printed, and the loop moves on to the next
            // item.
            try {
                typeArray.put(item.getAdType());
                adsourceArray.put(item.getAdSource());
                subTypeArray.put(item.getTitle());
                phIdArray.put(item.getPlacementId());
                priorityArray.put(item.getPriority());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("adType", typeArray.toString());
        params.put("adSource", adsourceArray.toString());
        // The adTitle field carries the item titles collected in subTypeArray.
        params.put("adTitle", subTypeArray.toString());
        params.put("placementId", phIdArray.toString());
        params.put("result", "true");
        params.put("priority", priorityArray.toString());
        params.put("loadFromCache", String.valueOf(loadCache));
        putChannel(params);
        sendEvent(EventNames.adLoadEvent, params);
    }

    /**
     * type is written as adSource and tested against 25, and result is written as errorCode. No
     * AdItem is available here, so the map has no title or package fields.
     */
    private static void sendSandwichFailure(int type, int result, String errMsg,
        int pageId, long loadTime, String placementId) {
        Map<String, String> params = new HashMap();
        params.put("placementId", placementId);
        putFailureFields(params, result, errMsg, pageId, loadTime, type);
        putChannel(params);
        sendEvent(EventNames.adSandwichLoadResultEvent, params);

        if (type == 25) {
            sendEvent(EventNames.adSandwichLoadResultFbEvent, params);
        }
    }

    private static void sendSandwichSuccess(long loadTime, AdItem item) {
        Map<String, String> params = new HashMap();
        // result "true" is put first; putAdFields adds no key that overwrites it, and it supplies
        // pageId from the item.
        params.put("result", "true");
        params.put("loadTime", String.valueOf(loadTime));
        params.put("placementId", item.getPlacementId());
        putAdFields(params, item);
        putChannel(params);
        sendEvent(EventNames.adSandwichLoadResultEvent, params);

        if (item.getAdSource() == 25) {
            sendEvent(EventNames.adSandwichLoadResultFbEvent, params);
        }
    }

    /**
     * adType arrives as the failure's adSource value.
     */
    public static void reportSandwichFailure(int adType, int resultStatus, String errMsg,
        int pageId, long loadTime, String placementId) {
        sendSandwichFailure(adType, resultStatus, errMsg, pageId, loadTime, placementId);
    }

    public static void reportSandwichSuccess(long loadTime, AdItem item) {
        sendSandwichSuccess(loadTime, item);
    }

    private static void sendEvent(String eventName, Map<String, String> params) {
        String msg = eventName + params.toString();
        // params is copied into a new HashMap<String, Object>, so later changes to the caller's
        // map do not reach the tracker.
        AnalyticsTracker.getInstance().logEventWithParams(eventName, new HashMap<String, Object>(params));
    }
}
