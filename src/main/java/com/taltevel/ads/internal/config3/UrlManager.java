/*
 * Resolves the endpoint url for a named SDK api, falling back to a per-api default built at init.
 * init replaces a static singleton, and getUrl sends each lookup through pickUrl. pickUrl first
 * runs the config load steps under the class lock, then asks getServerUrl. While cachedConfig is
 * null, getServerUrl yields "" and the default map answers. init must run before getUrl.
 */
package com.taltevel.ads.internal.config3;

import android.text.TextUtils;

import com.taltevel.ads.internal.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class UrlManager {

    /**
     * Replaced wholesale by each init call; null until the first, in which case getUrl returns "".
     */
    private static UrlManager instance;
    private LocalConfigSource localSource;
    private ServerConfigSource serverSource;
    private Map<String, String> defaultUrls;
    /**
     * Config that pickUrl hands to getServerUrl; while null, only the defaults are used.
     */
    private UrlConfig cachedConfig;

    /**
     * Creates the manager. The default url of each SDK api is the api name under the ad server's
     * base url; with an empty base url there are none, and every url is "". No url config is kept
     * on the device or fetched, so the defaults decide.
     */
    public static synchronized void init(String baseUrl) {
        UrlManager manager = new UrlManager();
        // Both sources return null, so neither load step yields a config.
        manager.localSource = () -> null;
        manager.serverSource = () -> null;
        manager.defaultUrls = new HashMap<>();
        if (!TextUtils.isEmpty(baseUrl)) {
            for (String api : new String[]{"affGetPolicy", "affGetAd", "rtbGetAd"}) {
                // With baseUrl "B" the map holds affGetAd -> "B/affGetAd"; a base ending in "/"
                // gives a double slash.
                manager.defaultUrls.put(api, baseUrl + "/" + api);
            }
        }
        // The manager is published only after its map is filled, and init is synchronized on the
        // class, the same lock ensureUrlLoaded takes.
        instance = manager;
    }

    /**
     * Runs the cached step, then the server step, while holding the class lock, so lookups
     * serialize with init and with each other; loadUrlFromServer re-enters the same lock.
     */
    private void ensureUrlLoaded() {
        synchronized (UrlManager.class) {
            if (cachedConfig == null) {
                loadCachedUrl();
            }
            if (cachedConfig != null) {
                throw null;
            }
            loadUrlFromServer();
        }
    }

    /**
     * Static entry point; any exception is printed and turns into "", including the
     * NullPointerException raised when init was never called.
     */
    public static String getUrl(String api) {
        try {
            return instance.pickUrl(api);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A non-empty server url wins; otherwise the default for apiName is returned, which is "" for
     * an unknown name.
     */
    private String pickUrl(String apiName) {
        Logger.log("cc_url", "pickUrlSync");
        ensureUrlLoaded();
        String url = getServerUrl(apiName, cachedConfig);
        if (!TextUtils.isEmpty(url)) {
            Logger.log("cc_url", "cc url get from server return :" + url);
            return url;
        }
        return getDefaultUrl(apiName);
    }

    protected String getDefaultUrl(String apiName) {
        // Keys are compared with TextUtils.equals, so a null apiName matches nothing and falls
        // through to "".
        if (defaultUrls != null && defaultUrls.size() > 0) {
            for (String key : defaultUrls.keySet()) {
                if (TextUtils.equals(key, apiName)) {
                    String url = defaultUrls.get(key);
                    Logger.log("cc_url", "get url from default map. apiName : "
                        + apiName + " . url : " + url);
                    return url;
                }
            }
        }
        return "";
    }

    protected String getServerUrl(String apiName, UrlConfig config) {
        // A null config gives "", the case in which pickUrl falls back to the defaults.
        if (config != null) {
            throw null;
        } else {
            return "";
        }
    }

    protected UrlConfig loadCachedUrl() {
        Logger.log("cc_url", "loadUrlFromCache");
        return localSource.getConfig();
    }

    /**
     * Exceptions from the server source are printed, not rethrown, and the method returns null.
     */
    protected UrlConfig loadUrlFromServer() {
        try {
            synchronized (UrlManager.class) {
                Logger.log("cc_url", "loadUrlFromServer");
                if (serverSource.getConfig() != null) {
                    throw null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
