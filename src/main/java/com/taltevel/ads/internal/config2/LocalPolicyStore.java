/*
 * Persists the ad policy as a JSON string under the preference key "ad_policy_json" and parses it
 * back. When the cached string fails to parse or yields no ad configs, it falls back to a bundled
 * asset file. The fallback is stamped with expiry time 0 and written back to preferences.
 */
package com.taltevel.ads.internal.config2;

import android.content.Context;

import com.taltevel.ads.internal.config.AppConfig;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.utils.Prefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalPolicyStore implements PolicyStore {

    private Context context;

    public LocalPolicyStore(Context context) {
        this.context = context;
    }

    @Override
    public AppConfig load() {
        AppConfig current;
        String cachedPolicy;
        try {
            // On first run the empty default goes to the parser. Either a parse error or an empty
            // result then leads to the asset fallback below.
            cachedPolicy = Prefs.getInstance(context).getString("ad_policy_json", "");
            current = AdConfigParser.parseConfig(cachedPolicy);
        } catch (Exception e2) {
            current = null;
            // Clears the unreadable cached string so that the next load does not parse it again.
            clearPolicy();
            Logger.d("AdPolicy", "load default policy");
        }
        //缓存中没有可用的广告策略数据时使用assets下的默认数据
        if (current == null || current.getAdConfigs() == null || current.getAdConfigs().size() <= 0) {
            current = loadDefaultPolicy();
        }
        return current;
    }

    @Override
    public void save(AppConfig policy) {
        try {
            String jsonString = AdConfigParser.configToJsonString(policy);
            Logger.d("AdPolicy", "setPolicy : " + jsonString);
            Prefs.getInstance(context).putString("ad_policy_json", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPolicy() {
        Prefs.getInstance(context).putString("ad_policy_json", "");
    }

    /**
     * Reads every line of the asset and joins them without line breaks, which is harmless for
     * JSON. Any I/O or parse error returns null.
     */
    AppConfig loadDefaultPolicy() {
        //加载assets下的广告策略数据文件
        InputStream ims = null;
        try {
            StringBuilder builder = new StringBuilder();
            ims = context.getAssets().open("ad_policy_default.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(ims, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            AppConfig defaultPolicy = AdConfigParser.parseConfig(builder.toString());
            //默认广告策略数据的过期时间设置为0
            if (defaultPolicy != null) {
                // Stamped with 0 instead of a real deadline, unlike network policies, which get
                // now plus their TTL.
                defaultPolicy.setExpireTime(0l);
                save(defaultPolicy);
                return defaultPolicy;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
