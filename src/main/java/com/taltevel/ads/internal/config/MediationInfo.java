/*
 * Collects two lists of mediation ids and an optional theme object, and turns them into a
 * JSONObject for a request. toJson copies each id list into a JSONArray in list order. It then
 * puts both arrays and the theme under fixed keys, so both id lists must be set before toJson is
 * called.
 */
package com.taltevel.ads.internal.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationInfo {
    private JSONObject themeInfo;
    private List<Integer> virgoMediationIds;
    private List<Integer> adMobMediationIds;

    private JSONArray buildAdMobMediationJson() {
        final List<Integer> ids = new ArrayList<>();
        JSONArray result = new JSONArray();
        // addAll throws NullPointerException on a list that was never set, and toJson catches only
        // JSONException.
        ids.addAll(adMobMediationIds);
        if (ids.size() > 0) {
            for (Integer id : ids) {
                result.put(id);
            }
        }
        return result;
    }

    private JSONArray buildVirgoMediationJson() {
        final List<Integer> ids = new ArrayList<>();
        JSONArray result = new JSONArray();
        ids.addAll(virgoMediationIds);
        if (ids.size() > 0) {
            for (Integer id : ids) {
                result.put(id);
            }
        }
        return result;
    }

    public void setAdMobMediationIds(List<Integer> adMobMediationIds) {
        this.adMobMediationIds = adMobMediationIds;
    }

    public void setVirgoMediationIds(List<Integer> virgoMediationIds) {
        this.virgoMediationIds = virgoMediationIds;
    }

    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            // putOpt skips null values, so psThemeInfo appears only when themeInfo is non-null.
            result.putOpt("psThemeInfo", themeInfo);
            result.putOpt("virgoMediation", buildVirgoMediationJson());
            result.putOpt("adMobMediation", buildAdMobMediationJson());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException was caught.
        return null;
    }
}
