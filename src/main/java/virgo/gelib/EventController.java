/*
 * Decides whether a named event may be reported, using lists of allowed BI and server event names
 * that are cached in shared preferences and refreshed from a remote endpoint once they expire.
 * Each isAllowed call first makes sure a config is loaded from preferences. If that config has
 * expired and init has supplied a URL and request config, it queues a fetch on a single background
 * thread. A fetched config with status 0 replaces the in-memory config and lists and is written
 * back in the same JSON shape the loader parses.
 */
package virgo.gelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventController {

    private static EventController instance = null;
    private ExecutorService executor;
    private volatile ControlConfig config;
    private AtomicBoolean fetching = new AtomicBoolean(false);
    private Context context;
    /**
     * Null until a policy is applied, and null allows every event, while an empty list denies
     * every event of that type. Volatile because the executor thread replaces them while callers
     * read them.
     */
    private volatile List<String> biEvents, serverEvents;
    private SharedPreferences prefs;
    private String url;
    private RequestConfig requestConfig;

    public enum EventType {
        TYPE_BI, TYPE_SERVER
    }

    private EventController(Context context) {
        executor = Executors.newSingleThreadExecutor();
        this.context = context;
        prefs = context.getSharedPreferences("virgo-gelib-sp", Context.MODE_PRIVATE);
    }

    /**
     * Sets where the policy is fetched from; until then the cached policy is used as is.
     */
    public void init(String url, RequestConfig requestConfig) {
        this.url = url;
        this.requestConfig = requestConfig;
    }

    /**
     * 根据事件名和类型 判断是否上报
     *
     * @param event 事件名
     * @param type  事件类型
     * @return 是否上报
     */
    public boolean isAllowed(String event, EventType type) {
        //过期检查，重新更新配置
        checkExpiry();
        // A null type matches neither branch and is allowed.
        if (type == EventType.TYPE_BI) {
            return isBiAllowed(event);
        } else if (type == EventType.TYPE_SERVER) {
            return isServerAllowed(event);
        } else {
            //默认上报事件
            return true;
        }
    }

    /**
     * 是否允许上报BI事件
     *
     * @param event 事件名
     * @return 是否允许
     */
    private boolean isBiAllowed(String event) {
        if (null == biEvents) {
            //未拉到配置 默认允许
            return true;
        }
        // Matching is exact and case-sensitive, via List.contains.
        return biEvents.contains(event);
    }

    /**
     * 是否允许上报event到服务器
     *
     * @param event 事件名
     * @return 是否允许
     */
    private boolean isServerAllowed(String event) {
        if (null == serverEvents) {
            return true;
        }
        return serverEvents.contains(event);
    }

    /**
     * 当配置失效，更新配置
     */
    private void checkExpiry() {
        // loadFromPrefs always assigns config, so the expiry check below never sees null.
        if (config == null) {
            loadFromPrefs();
        }
        // A config that could not be loaded keeps expireTime 0 and counts as expired. Every call
        // made while the config is expired, after init, queues another fetch task.
        if (config.isExpired() && !TextUtils.isEmpty(url) && null != requestConfig) {
            fetchAsync();
        }
    }

    public static EventController getInstance(Context context) {
        // Double-checked creation. The Context from the first call is kept for the life of the
        // instance, and later calls return the same object whatever context they pass.
        if (instance == null) {
            synchronized (EventController.class) {
                if (instance == null) {
                    instance = new EventController(context);
                }
            }
        }
        return instance;
    }

    private List<String> parseBiEvents(JSONObject object) {
        // A missing array yields an empty list, which denies every BI event. optString turns
        // non-string entries into their text.
        JSONArray array = object.optJSONArray("biEvents");
        List<String> result = new ArrayList<>();
        if (null != array) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.optString(i));
                }
            }
        }

        return result;
    }

    private JSONArray biEventsToJson(Policy policy) {
        JSONArray jsonArray = new JSONArray();
        try {
            List<String> events = policy.getBiEvents();
            if (events != null) {
                if (events.size() > 0) {
                    for (String event : events) {
                        jsonArray.put(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private ControlConfig parseConfig(JSONObject object) {
        ControlConfig config = new ControlConfig();
        try {
            // Missing keys read as 0. If there is no policy object, parsePolicy throws on the
            // null, and the catch leaves the policy null, so applying this config leaves the event
            // lists unchanged.
            config.setStatus(object.optInt("status"));
            config.setTtl(object.optInt("ttl"));
            config.setExpireTime(object.optLong("expireTime"));
            Policy policy = parsePolicy(object);
            config.setPolicy(policy);
        } catch (Exception e) {
            //parse error
        }
        return config;
    }

    private Policy parsePolicy(JSONObject object) {
        Policy policy = new Policy();
        JSONObject policyJson = object.optJSONObject("policy");
        List<String> biEvents = parseBiEvents(policyJson);
        policy.setBiEvents(biEvents);
        List<String> serverEvent = parseServerEvents(policyJson);
        policy.setServerEvents(serverEvent);
        return policy;
    }

    private JSONObject toJson(ControlConfig config) {
        JSONObject root = new JSONObject();
        try {
            JSONArray biEvents = biEventsToJson(config.getPolicy());
            // Both arrays are always written, empty when the policy has no names or is null, so
            // loading them back gives lists rather than null.
            root.putOpt("biEvents", biEvents);
            JSONArray serverEvents = serverEventsToJson(config.getPolicy());
            root.putOpt("serverEvents", serverEvents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    private List<String> parseServerEvents(JSONObject object) {
        JSONArray array = object.optJSONArray("serverEvents");
        List<String> result = new ArrayList<>();
        if (null != array) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.optString(i));
                }
            }
        }
        return result;
    }

    private JSONArray serverEventsToJson(Policy policy) {
        JSONArray jsonArray = new JSONArray();
        try {
            List<String> events = policy.getServerEvents();
            if (events != null) {
                if (events.size() > 0) {
                    for (String event : events) {
                        jsonArray.put(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private void applyBiEvents() {
        // A null policy keeps the lists already in place.
        Policy policy = config.getPolicy();
        if (null != policy) {
            biEvents = policy.getBiEvents();
        }
    }

    private void applyServerEvents() {
        Policy policy = config.getPolicy();
        if (null != policy) {
            serverEvents = policy.getServerEvents();
        }
    }

    private void loadFromPrefs() {
        // A missing entry gives an empty string, which is not valid JSON, so the catch installs a
        // blank config with expireTime 0 that counts as expired.
        String configString = prefs.getString("events_control", "");
        try {
            config = parseConfig(new JSONObject(configString));
        } catch (JSONException e) {
            config = new ControlConfig();
        }
        applyBiEvents();
        applyServerEvents();
    }

    private void fetchAsync() {
        // Tasks run one at a time on the single-thread executor, so network work stays off the
        // caller's thread and fetches never overlap.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!fetching.get()) {
                    fetching.set(true);
                    fetchRemote();
                    fetching.set(false);
                }
            }
        });
    }

    private void fetchRemote() {
        JSONObject remoteConfig = new ControlRequest(context, url, requestConfig).send();
        if (remoteConfig != null) {
            ControlConfig cc = parseConfig(remoteConfig);
            // The server's expireTime is replaced by now plus ttl hours. For example, a ttl of 6
            // sets expiry 21,600,000 ms ahead, and a missing ttl of 0 makes the config expire at
            // once.
            long expireTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(cc.getTtl());
            cc.setExpireTime(expireTime);
            // A null reply keeps the old config, which stays expired, so the next isAllowed call
            // queues another fetch.
            saveConfig(cc);
        }
    }

    private String serialize(ControlConfig controlConfig) {
        try {
            JSONObject obj = new JSONObject();
            obj.putOpt("status", controlConfig.getStatus());
            obj.putOpt("ttl", controlConfig.getTtl());
            obj.putOpt("expireTime", controlConfig.getExpireTime());
            obj.putOpt("policy", toJson(controlConfig));
            return obj.toString();
        } catch (Exception e) {
            //No op.
        }
        return "";
    }

    private void saveConfig(ControlConfig controlConfig) {
        // Only status 0 is accepted. Any other status leaves the current config and lists in place
        // and saves nothing.
        if (controlConfig != null && controlConfig.status == 0) {
            config = controlConfig;
            Policy policy = controlConfig.getPolicy();
            if (policy != null) {
                biEvents = policy.getBiEvents();
                serverEvents = policy.getServerEvents();
            }
            // apply writes in the background, so isAllowed sees the in-memory config above at
            // once.
            prefs.edit().putString("events_control", serialize(controlConfig)).apply();
        }
    }

    //region ... Model implementación.

    public class ControlConfig {
        private int status;
        private int ttl;
        private long expireTime;
        private Policy policy;

        public long getExpireTime() {
            return expireTime;
        }

        public Policy getPolicy() {
            return policy;
        }

        public int getStatus() {
            return status;
        }

        public int getTtl() {
            return ttl;
        }

        public boolean isExpired() {
            // Expired once the current time passes expireTime, so the default of 0 is always
            // expired.
            return System.currentTimeMillis() - expireTime > 0;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setPolicy(Policy policy) {
            this.policy = policy;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
        }
    }

    public static class Policy {
        private List<String> biEvents = new ArrayList<>();
        private List<String> serverEvents = new ArrayList<>();

        public List<String> getBiEvents() {
            return biEvents;
        }

        public List<String> getServerEvents() {
            return serverEvents;
        }

        public void setBiEvents(List<String> biEvents) {
            this.biEvents = biEvents;
        }

        public void setServerEvents(List<String> serverEvents) {
            this.serverEvents = serverEvents;
        }
    }

    //endregion
}
