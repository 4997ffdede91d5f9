/*
 * Persists per-package install data in the "ad_install_cache" preferences file, as one JSON string
 * per package name. saveInstallInfo merges the clicked ad's page, source, type, placement and
 * click details into any entry already stored for that package. getInstallInfo reads the entry
 * back and removeInstallInfo deletes it. AdRecordFactory.buildInstallRecord reads the same keys to
 * build an install event.
 */
package com.taltevel.ads.internal.track.business;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.prefs.PreferenceProvider;
import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.internal.loader2.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallCache {

    public static JSONObject getInstallInfo(String pkgName) {
        SharedPreferences sp = PreferenceProvider.getInstance()
                .getPreferences(AdsGlobals.getAppContext(),
                        "ad_install_cache");
        // A missing key yields "", which the JSONObject constructor rejects. An unknown package
        // therefore returns null, just as corrupt stored text does.
        String jsonStr = sp.getString(pkgName, "");
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return jsonObject;
        } catch (JSONException e) {
        }
        return null;
    }

    public static void removeInstallInfo(String pkgName) {
        SharedPreferences sp = PreferenceProvider.getInstance()
                .getPreferences(AdsGlobals.getAppContext(),
                        "ad_install_cache");
        // commit writes synchronously, so the entry is gone before this method returns.
        sp.edit().remove(pkgName).commit();
    }

    public static void saveInstallInfo(AdItem adItem, String referter,
                         String clickUrl, long clickTime) {
        if (adItem == null || TextUtils.isEmpty(adItem.getPackageName())) {
            return;
        }
        // Existing data is merged rather than replaced, so keys not written this time (for example
        // clickUrl when it is empty) keep their earlier values.
        JSONObject jsonObject = getInstallInfo(adItem.getPackageName());
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("policyId",
                    AdPolicyManager.getInstance(AdsGlobals.getAppContext())
                            .getVersion());
            jsonObject.put("pageId", adItem.getPageId());
            jsonObject.put("adSource", adItem.getAdSource());
            jsonObject.put("pkgName", adItem.getPackageName());

            if (adItem.getAdType() != null) {
                jsonObject.put("adType", adItem.getAdType().getValue());
            }

            if (!TextUtils.isEmpty(adItem.getPlacementId())) {
                jsonObject.put("placementid", adItem.getPlacementId());
            }

            // As in AdRecordFactory, source 7 needs getAdData() to be a non-null AdInfo.
            if (adItem.getAdSource() == 7) {
                AdInfo adInfo = (AdInfo) adItem.getAdData();
                jsonObject.put("appId", adInfo.getAdTitle());
                jsonObject.put("appIdPs", adInfo.getAdDescription());
            }

            if (!TextUtils.isEmpty(referter)) {
                Uri uri = Uri.parse(referter);
                String refer = uri.getQueryParameter("referrer");
                jsonObject.put("referrer", refer);
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                jsonObject.put("clickUrl", clickUrl);
            }

            // A click time of 0 counts as absent. buildInstallRecord reads neither click_time nor
            // policyId and uses the current policy version instead.
            if (clickTime != 0) {
                jsonObject.put("click_time", clickTime);
            }


            SharedPreferences sp = PreferenceProvider.getInstance()
                    .getPreferences(AdsGlobals.getAppContext(),
                            "ad_install_cache");
            SharedPreferences.Editor e = sp.edit();
            e.putString(adItem.getPackageName(), jsonObject.toString());
            // A JSONException from any put skips the write entirely, leaving the previously stored
            // entry unchanged.
            e.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
