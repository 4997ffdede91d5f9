/*
 * Converts between the ad-configuration JSON and AppConfig objects in both directions, and builds
 * the JSON body used to request that configuration. buildRequestUrl combines collected client and
 * device info with a MediationInfo of ad-source id lists into a RequestInfo and serializes it.
 * parseConfig reads a response string key by key, delegating page ids, cache TTLs, policies with
 * their ad units, accounts and SDK info to helper parsers, while configToJsonString writes the
 * same keys back out through matching helpers. Durations that pass through parseIntervalMillis are
 * held in milliseconds but written as "<seconds>s" strings, a form that parser also accepts, so a
 * written config can be parsed again. All methods are static and share no state.
 */
package com.taltevel.ads.internal.config2;

import android.content.Context;
import android.text.TextUtils;

import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.internal.client.AdInfoCollector;
import com.taltevel.ads.internal.config.AccountInfo;
import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config.AppConfig;
import com.taltevel.ads.internal.config.MediationInfo;
import com.taltevel.ads.internal.config.RequestInfo;
import com.taltevel.ads.internal.config3.UrlManager;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.AdsGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {

    /**
     * Client info is collected with the vendor key from AdsGlobals, and the ad-source lists come
     * from buildRequest; the value returned is the JSON text produced by RequestInfo.toJsonString.
     */
    static String buildRequestUrl(Context context) {
        RequestInfo config = new RequestInfo();
        config.setClientInfoSource(AdInfoCollector.collectClientInfo(context, AdsGlobals.getVendorKey()));
        config.setDeviceInfoSource(AdInfoCollector.collectDeviceInfo(context));
        config.setExtraInfo(buildRequest());
        return config.toJsonString();
    }

    /**
     * Resolves the endpoint registered under "affGetPolicy" in UrlManager and logs it before
     * returning it unchanged.
     */
    static String getPolicyUrl() {
        String policyUrl = UrlManager.getUrl("affGetPolicy");
        Logger.d("AdPolicy", "get policy url from cc .policyUrl :" + policyUrl);
        return policyUrl;
    }

    /**
     * Null or empty input returns a default AppConfig without parsing. Malformed text fails in the
     * JSONObject constructor before any setter runs, so the caller again gets a default config,
     * after a printed stack trace, and cannot tell it apart from an empty payload.
     */
    protected static AppConfig parseConfig(String jsonString) {
        AppConfig config = new AppConfig();
        if (TextUtils.isEmpty(jsonString)) {
            return config;
        }
        try {
            JSONObject configJson = new JSONObject(jsonString);
            // Every scalar uses an opt getter, so a missing key becomes 0, "" or false rather than
            // an error.
            config.setStatus(configJson.optInt("status"));
            config.setTtl(configJson.optLong("ttl"));
            config.setAdmobAppId(configJson.optString("admobAppId"));
            // parseIntervalMillis returns a long millisecond count that is narrowed to int here;
            // for example, a value of 10 (minutes) is stored as 600000.
            config.setAdsInterval((int) parseIntervalMillis(configJson, "adsInterval"));
            config.setExpireTime(configJson.optLong("expireTime"));
            config.setPolicyId(configJson.optInt("policyId"));
            config.setMediationIds(parseIntervalPageIds(configJson));
            config.setIntervals(parseCacheTtl(configJson));
            config.setAdConfigs(parsePolicies(configJson));
            config.setAdPlacements(parseAccounts(configJson));
            // Unlike the other booleans, an absent "natureFilterEnable" defaults to true, so
            // filtering stays on unless the payload turns it off.
            config.setEnabled(configJson.optBoolean("natureFilterEnable", true));
            config.setMaxCount(configJson.optInt("adsMaxShowDaily"));
            config.setSdkInfo(parseSdkInfo(configJson));
            // The "urreg" string is stored as the config key and written back under the same name
            // by configToJsonString.
            config.setKey(configJson.optString("urreg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 构建广告请求request
     */
    private static MediationInfo buildRequest() {
        MediationInfo request = new MediationInfo();
        // The two lists come from buildAdTypeIds and buildDefaultPageIds respectively and are sent
        // without any de-duplication.
        request.setAdMobMediationIds(buildAdTypeIds());
        request.setVirgoMediationIds(buildDefaultPageIds());
        return request;
    }

    /**
     * 获取adType
     */
    private static List<Integer> buildAdTypeIds() {
        // 获取unit id列表
        List<Integer> result = new ArrayList<Integer>();
        // Registered extension sources come first and the fixed ids are appended after them;
        // because a plain list is used, a registered 3 or 25 would appear twice.
        result.addAll(ExtRegistry.INSTANCE.getRegisteredSources());
        result.add(3);
        result.add(25);
        return result;
    }

    /**
     * 获取默认推出requst的模块信息
     */
    private static List<Integer> buildDefaultPageIds() {
        List<Integer> result = new ArrayList<Integer>();
        // The fixed ids are added in this exact order, and 10 is added twice in the sequence and
        // kept twice; the registered extension source list is appended after all of them.
        result.add(3);
        result.add(4);
        result.add(12);
        result.add(7);
        result.add(11);
        result.add(10);
        result.add(15);
        result.add(25);
        result.add(6);
        result.add(9);
        result.add(8);
        result.add(10);
        result.add(34);
        result.add(30);
        result.add(31);
        result.add(33);
        result.add(32);
        result.add(40);
        result.addAll(ExtRegistry.INSTANCE.getRegisteredSourceList());
        return result;
    }

    /**
     * Returns an empty list when the key is missing or the array is empty; a non-numeric element
     * becomes 0 through optInt instead of being skipped.
     */
    private static List<Integer> parseIntervalPageIds(JSONObject config) {
        JSONArray jsonArray = config.optJSONArray("adsIntervalPageIds");
        List<Integer> results = new ArrayList<Integer>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int index = 0; index < jsonArray.length(); index++) {
                results.add(jsonArray.optInt(index));
            }
        }
        return results;
    }

    /**
     * "cacheTTL" is an object whose keys are numeric id strings, e.g. {"3":600} becomes {3=600}; a
     * missing or non-object value yields an empty map.
     */
    private static Map<Integer, Integer> parseCacheTtl(JSONObject config) {
        Map<Integer, Integer> cacheMap = new HashMap<>();
        JSONObject cacheJson = config.optJSONObject("cacheTTL");
        JSONArray cacheNames = cacheJson == null ? null : cacheJson.names();
        if (cacheNames == null) {
            return cacheMap;
        }
        for (int index = 0; index < cacheNames.length(); index++) {
            try {
                String vidName = (String) cacheNames.get(index);
                int vid = Integer.parseInt(vidName);
                // optInt turns a missing or non-numeric value into 0, so that id is still stored,
                // with a TTL of 0.
                int cacheTime = cacheJson.optInt(vidName);
                cacheMap.put(vid, cacheTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cacheMap;
    }

    /**
     * Each element of "policy" becomes one AdConfig in array order; only "interval" goes through
     * parseIntervalMillis and is stored in milliseconds, while the other durations are copied as
     * given.
     */
    private static List<AdConfig> parsePolicies(JSONObject config) {
        List<AdConfig> configs = new ArrayList<AdConfig>();
        JSONArray policiesJson = config.optJSONArray("policy");
        if (policiesJson != null && policiesJson.length() > 0) {
            for (int index = 0; index < policiesJson.length(); index++) {
                AdConfig policy = new AdConfig();
                JSONObject policyJson = policiesJson.optJSONObject(index);
                policy.setPageId(policyJson.optInt("pageId"));
                policy.setEnabled(policyJson.optBoolean("enable"));
                policy.setInterval(parseIntervalMillis(policyJson, "interval"));
                policy.setK1(policyJson.optInt("k1"));
                policy.setK2(policyJson.optInt("k2"));
                policy.setCtaFlashing(policyJson.optBoolean("isCtaFlashing"));
                policy.setCtaFlashDuration(policyJson.optLong("ctaFlashDuration"));
                policy.setCtaFlashInterval(policyJson.optLong("ctaFlashInterval"));
                policy.setNewUserNoAdDelay(policyJson.optInt("newUserNoAdDelay"));
                policy.setOnlyCtaActivates(policyJson.optBoolean("onlyCtaActivates"));
                policy.setAdMobOnlyCtaActivates(policyJson.optBoolean("adMobOnlyCtaActivates"));
                policy.setCountInterval(policyJson.optInt("countInterval"));
                policy.setAdRefreshInterval(policyJson.optInt("adRefreshInterval"));
                policy.setDisableAutoAdRefresh(policyJson.optBoolean("disableAutoAdRefresh"));
                policy.setLoadType(policyJson.optInt("loadType"));
                // The policy's nested "ads" array is parsed per policy, so each AdConfig owns its
                // own unit list.
                List<AdConfig.AdUnit> units = parsePlacements(policyJson);
                policy.setUnits(units);
                configs.add(policy);
            }
        }
        return configs;
    }

    /**
     * Produces one AdUnit per element of "ads", in order, or an empty list when the array is
     * missing or empty. The key "preloadMateriel" is read with that spelling, and placementsToJson
     * writes the same spelling, so the two stay compatible.
     */
    private static List<AdConfig.AdUnit> parsePlacements(JSONObject policyJson) {
        List<AdConfig.AdUnit> units = new ArrayList<AdConfig.AdUnit>();
        JSONArray adsJson = policyJson.optJSONArray("ads");
        if (adsJson != null && adsJson.length() > 0) {
            for (int index = 0; index < adsJson.length(); index++) {
                JSONObject adJson = adsJson.optJSONObject(index);
                AdConfig.AdUnit adUnit = new AdConfig.AdUnit();
                adUnit.setPlacementId(adJson.optString("placementId"));
                adUnit.setAdSource(adJson.optInt("adSource"));
                adUnit.setDelay(adJson.optLong("adGetDelay"));
                adUnit.setWaitDelay(adJson.optLong("adWaitDelay"));
                adUnit.setMinWidth(adJson.optInt("minWidth"));
                adUnit.setMaxWidth(adJson.optInt("maxWidth"));

                adUnit.setMinHeight(adJson.optInt("minHeight"));
                adUnit.setMaxHeight(adJson.optInt("maxHeight"));

                adUnit.setWidth(adJson.optInt("width"));
                adUnit.setHeight(adJson.optInt("height"));

                adUnit.setPreloadMaterial(adJson.optBoolean("preloadMateriel"));
                adUnit.setRewardInterval(adJson.optInt("rewardInterval"));
                adUnit.setRewardDailyMaxCount(adJson.optInt("rewardDailyMaxCount"));
                units.add(adUnit);
            }
        }

        return units;
    }

    /**
     * "ru" maps a placement name to an account object; each key becomes a map entry holding the
     * parsed AccountInfo, and a missing "ru" gives an empty map.
     */
    private static Map<String, AccountInfo> parseAccounts(JSONObject config) {
        JSONObject adJson = config.optJSONObject("ru");
        Map<String, AccountInfo> accounts = new HashMap<>();
        if (adJson != null) {
            Iterator<String> placements = adJson.keys();
            while (placements.hasNext()) {
                String placementName = placements.next();
                AccountInfo account = parseAccount(adJson.optJSONObject(placementName));
                accounts.put(placementName, account);
            }
        }
        return accounts;
    }

    /**
     * Missing fields become "" through optString.
     */
    private static AccountInfo parseAccount(JSONObject json) {
        AccountInfo account = new AccountInfo();
        account.setAid(json.optString("aid"));
        account.setGaid(json.optString("gaid"));
        account.setType(json.optString("type"));
        account.setTypeValue(json.optString("typeValue"));
        return account;
    }

    /**
     * SDK info is kept as raw JSON text rather than parsed; when absent, "" is returned, which
     * sdkInfoToJson later turns into null so the key is left out on write.
     */
    private static String parseSdkInfo(JSONObject configJson) {
        JSONObject jsonObject = configJson.optJSONObject("initAdSdkInfo");
        if (jsonObject != null) {
            Logger.d("ad_sdk", "==getSDKInfo==" + jsonObject.toString());
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Accepts two forms. A plain number is taken as minutes, e.g. 5 becomes 300000 ms. A string
     * such as "30s" makes getLong throw, so the fallback reads it as seconds and returns 30000 ms.
     * A missing key or any other form returns 0.
     */
    private static long parseIntervalMillis(JSONObject config, String name) {
        long duration = 0;
        try {
            duration = config.getLong(name);
            return TimeUnit.MINUTES.toMillis(duration);
        } catch (Exception e) {
            try {
                String durationStr = config.getString(name);
                // Everything before the last 's' must parse as an integer: "90s" gives 90, while
                // "1.5s" or a string without 's' throws and falls through to 0.
                String intervalStr = durationStr.substring(0, durationStr.lastIndexOf('s'));
                int interval = Integer.parseInt(intervalStr);
                return TimeUnit.SECONDS.toMillis(interval);
            } catch (Exception e2) {
                // ignored
            }
        }
        return 0;
    }

    /**
     * 将AppConfig对象转换成json字符串
     */
    protected static String configToJsonString(AppConfig config) {
        // Any exception while building discards the partial result and returns "".
        String strConfig = "";
        try {
            JSONObject configJson = new JSONObject();
            configJson.putOpt("status", config.getStatus());
            configJson.putOpt("ttl", config.getTtl());
            configJson.putOpt("admobAppId", config.getAdmobAppId());
            // Milliseconds are written as whole seconds with an "s" suffix, e.g. 90000 becomes
            // "90s", which parseIntervalMillis reads back as seconds; sub-second remainders are
            // dropped.
            configJson.putOpt("adsInterval", TimeUnit.MILLISECONDS.toSeconds(config.getAdsInterval()) + "s");
            configJson.putOpt("expireTime", config.getExpireTime());
            configJson.putOpt("policyId", config.getPolicyId());
            List<Integer> pageIds = config.getMediationIds();

            // An empty JSON array is still written when there are no page ids, so the key is
            // always present.
            JSONArray requestJson = new JSONArray();
            if (pageIds != null && pageIds.size() > 0) {
                for (Integer pageId : pageIds) {
                    requestJson.put(pageId);
                }
            }
            configJson.putOpt("adsIntervalPageIds", requestJson);
            JSONObject cacheJson = cacheTtlToJson(config);
            configJson.putOpt("cacheTTL", cacheJson);
            JSONArray policiesJson = policiesToJson(config);
            configJson.putOpt("policy", policiesJson);
            JSONObject accountsJson = accountsToJson(config);
            configJson.putOpt("ru", accountsJson);
            configJson.putOpt("adsMaxShowDaily", config.getMaxCount());
            configJson.putOpt("natureFilterEnable", config.isEnabled());
            JSONObject sdkInfoJson = sdkInfoToJson(config);
            // putOpt ignores a null value, so a config without SDK info omits "initAdSdkInfo"
            // entirely.
            configJson.putOpt("initAdSdkInfo", sdkInfoJson);
            configJson.putOpt("urreg", config.getKey());
            strConfig = configJson.toString();
        } catch (Exception e) {
            // ignored
        }
        return strConfig;
    }

    /**
     * Each id is written as a decimal string key, the same form parseCacheTtl parses with
     * Integer.parseInt. Any exception, such as a null map, is printed and the entries written so
     * far are returned.
     */
    private static JSONObject cacheTtlToJson(AppConfig config) {
        JSONObject cacheJson = new JSONObject();
        try {
            Map<Integer, Integer> cacheMap = config.getIntervals();
            Set<Integer> keys = cacheMap.keySet();
            for (Integer key : keys) {
                cacheJson.putOpt(String.valueOf(key), cacheMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheJson;
    }

    /**
     * Writes the same keys that parsePolicies reads, with "interval" converted back to the
     * "<seconds>s" form. An exception is printed and the policies already added are kept.
     */
    private static JSONArray policiesToJson(AppConfig config) {
        JSONArray policiesJson = new JSONArray();
        try {
            List<AdConfig> policies = config.getAdConfigs();
            if (policies != null && policies.size() > 0) {
                for (int index = 0; index < policies.size(); index++) {
                    AdConfig policy = policies.get(index);
                    JSONObject policyJson = new JSONObject();
                    policyJson.putOpt("pageId", policy.getPageId());
                    policyJson.putOpt("enable", policy.isEnabled());
                    policyJson.putOpt("interval", TimeUnit.MILLISECONDS.toSeconds(policy.getInterval()) + "s");
                    policyJson.putOpt("k1", policy.getK1());
                    policyJson.putOpt("k2", policy.getK2());
                    policyJson.putOpt("isCtaFlashing", policy.isCtaFlashing());
                    policyJson.putOpt("ctaFlashInterval", policy.getCtaFlashInterval());
                    policyJson.putOpt("ctaFlashDuration", policy.getCtaFlashDuration());
                    policyJson.putOpt("newUserNoAdDelay", policy.getNewUserNoAdDelay());
                    policyJson.putOpt("onlyCtaActivates", policy.isOnlyCtaActivates());
                    policyJson.putOpt("adMobOnlyCtaActivates", policy.isAdMobOnlyCtaActivates());
                    policyJson.putOpt("countInterval", policy.getCountInterval());
                    JSONArray placementsJson = placementsToJson(policy);
                    policyJson.putOpt("ads", placementsJson);
                    policyJson.putOpt("adRefreshInterval", policy.getAdRefreshInterval());
                    policyJson.putOpt("disableAutoAdRefresh", policy.isDisableAutoAdRefresh());
                    policyJson.putOpt("loadType", policy.getLoadType());
                    policiesJson.put(policyJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return policiesJson;
    }

    /**
     * Mirrors parsePlacements key for key, so a unit written here parses back into the same
     * fields; a null or empty unit list gives an empty array.
     */
    private static JSONArray placementsToJson(AdConfig policy) {
        JSONArray placementsJson = new JSONArray();
        try {
            List<AdConfig.AdUnit> placements = policy.getUnits();
            if (placements != null && placements.size() > 0) {
                for (int index = 0; index < placements.size(); index++) {
                    JSONObject placementJson = new JSONObject();
                    AdConfig.AdUnit placement = placements.get(index);
                    placementJson.putOpt("placementId", placement.getPlacementId());
                    placementJson.putOpt("adSource", placement.getAdSource());
                    placementJson.putOpt("adGetDelay", placement.getDelay());
                    placementJson.putOpt("adWaitDelay", placement.getWaitDelay());
                    placementJson.putOpt("minWidth", placement.getMinWidth());
                    placementJson.putOpt("maxWidth", placement.getMaxWidth());

                    placementJson.putOpt("minHeight", placement.getMinHeight());
                    placementJson.putOpt("maxHeight", placement.getMaxHeight());

                    placementJson.putOpt("width", placement.getWidth());
                    placementJson.putOpt("height", placement.getHeight());

                    placementJson.putOpt("preloadMateriel", placement.isPreloadMaterial());
                    placementJson.putOpt("rewardInterval", placement.getRewardInterval());
                    placementJson.putOpt("rewardDailyMaxCount", placement.getRewardDailyMaxCount());
                    placementsJson.put(placementJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placementsJson;
    }

    /**
     * Each placement name becomes a key under "ru" whose value is the object built by
     * accountToJson; a null or empty map yields an empty object.
     */
    private static JSONObject accountsToJson(AppConfig config) {
        JSONObject accountsJson = new JSONObject();
        try {
            Map<String, AccountInfo> accountMap = config.getAdPlacements();
            if (accountMap != null && accountMap.size() > 0) {
                Set<String> keys = accountMap.keySet();
                for (String key : keys) {
                    accountsJson.putOpt(key, accountToJson(accountMap.get(key)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountsJson;
    }

    /**
     * putOpt skips null fields, so they are absent in the output and come back as "" when parsed
     * by parseAccount.
     */
    private static JSONObject accountToJson(AccountInfo accountInfo) {
        JSONObject accountJson = new JSONObject();
        try {
            accountJson.putOpt("aid", accountInfo.getAid());
            accountJson.putOpt("gaid", accountInfo.getGaid());
            accountJson.putOpt("type", accountInfo.getType());
            accountJson.putOpt("typeValue", accountInfo.getTypeValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountJson;
    }

    /**
     * Returns null for empty or unparseable text, which makes configToJsonString leave the key out
     * rather than write an empty object.
     */
    private static JSONObject sdkInfoToJson(AppConfig config) {
        String sdkInfo = config.getSdkInfo();
        if (!TextUtils.isEmpty(sdkInfo)) {
            try {
                return new JSONObject(sdkInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
