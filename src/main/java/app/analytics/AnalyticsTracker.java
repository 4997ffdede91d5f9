package app.analytics;

import com.alibaba.fastjson.JSON;
import com.zalbevan.camera.cache.ControlCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.base.Analytics;

/**
 * Records the app's events and sends them, in order and in batches, to the server's "events" api.
 * Events that could not be sent stay queued and go with the next batch.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEventWithParams(String event, Map<String, Object> params) {
        record(event, params);
    }

    /**
     * An event without a name of its own.
     */
    public void trackEvent(Map<String, Object> params) {
        record("event_track", params);
    }

    public void logScreen(String screen) {
        record("event_screen", new ParamsBuilder().put("screen", screen).toMap());
    }

    /**
     * Marks the start of the app's session.
     */
    public void trackStart() {
        record("event_session_start", null);
    }

    private void record(String event, Map<String, Object> params) {
        Map<String, Object> record = new HashMap<>();
        record.put("event", event);
        record.put("time", System.currentTimeMillis());
        if (params != null) {
            record.put("params", new HashMap<>(params));
        }
        synchronized (pending) {
            pending.add(record);
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        List<Map<String, Object>> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
        }
        try {
            String url = ControlCenter.fetch("events").toBlocking().first();
            if (Analytics.send(url, JSON.toJSONString(batch))) {
                synchronized (pending) {
                    pending.subList(0, batch.size()).clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
