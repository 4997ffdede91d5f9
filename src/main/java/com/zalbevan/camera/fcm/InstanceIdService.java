/*
 * Reacts to a Firebase token refresh by subscribing the app to two messaging topics. One is a
 * default topic and the other is a local topic prefixed with "L-". The work is posted to a lazily
 * created main-looper Handler, and pending posts are removed first, so refreshes that arrive close
 * together lead to one run. Each successful subscription is reported to analytics. A missing token
 * or any other exception is caught and reported as a failure for the default topic.
 */
package com.zalbevan.camera.fcm;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbevan.camera.analytics.AnalyticsEvents;

import common.util.DensityUtil;

public class InstanceIdService extends FirebaseInstanceIdService {
    /**
     * Created on the first refresh and reused afterwards, so every refresh posts to the same
     * message queue.
     */
    private Handler refreshHandler;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        if (refreshHandler == null) {
            // The handler is bound to the main looper, so the subscription step always runs on the
            // main thread.
            refreshHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        String topic = DensityUtil.getDefaultTopic();
                        String localTopic = "L-" + DensityUtil.getLocalTopicSuffix();
                        try {
                            // The same token is checked before each subscription.
                            String token = FirebaseInstanceId.getInstance().getToken();
                            // The default topic is handled first. If it throws, the local topic is
                            // not attempted.
                            uploadToken(token, topic);
                            uploadToken(token, localTopic);
                        } catch (Exception e) {
                            // The failure is reported under the default topic name, even when the
                            // exception came from the local topic's subscription.
                            AnalyticsEvents.reportFcmTopic(topic, false, e.getMessage());
                        }
                    }
                }
            };
        }

        // Dropping any queued message 0 before posting a new one keeps at most one subscription
        // run pending. For example, three refreshes before the queue runs still produce one run.
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessage(0);
    }

    // Subscribes to the topic once a token is available.
    private void uploadToken(String token, String topic) throws Exception {
        // A null or empty token becomes an exception, which sends control to the caller's catch
        // and skips any remaining subscription.
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("not a real token");
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        // Success is reported right after the subscribe call returns.
        AnalyticsEvents.reportFcmTopic(topic, true, "success");
    }
}
