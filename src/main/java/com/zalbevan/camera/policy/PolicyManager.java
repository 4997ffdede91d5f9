/*
 * Keeps a server-provided PolicyResponse cached in preferences and refreshes it on a timer. The
 * policy is stored under "client_policy" as protobuf bytes passed through PayloadCodec.encrypt and
 * then Base64. Every getter calls loadPolicy, which reads and decodes the stored value again
 * rather than keeping it in memory. updatePolicy fetches from ConfigRepository; on result code 1
 * it records the time, saves the policy and calls scheduleUpdate. Any other result, or an error,
 * schedules a retry one hour later.
 */
package com.zalbevan.camera.policy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.codec.PayloadCodec;
import com.zalbevan.camera.media.BatchRequest;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.media.Request;
import com.zalbevan.camera.media.Response;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import app.config2.Configuration2;

import rx.Subscription;
import rx.functions.Action1;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PolicyManager {
    private static PolicyManager instance;
    /**
     * Bound to the main looper, so retryTask runs there and starts updatePolicy from the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by scheduleUpdate and scheduleRetry. Each post first removes any earlier pending run,
     * so only one is pending at a time.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            PolicyManager.this.updatePolicy(null);
        }
    };

    public enum AdPreloadMode {
        AT_ONCE,
        PRELOAD_AFTER_SHOW
    }

    public interface PolicyCallback {
        void onError(Throwable th);

        void onSuccess(PolicyResponse policyResponse);
    }

    private PolicyManager() {
    }

    /**
     * Returns null when nothing is cached or the policy has no batch.
     */
    private Response[] getResponses() {
        PolicyResponse response = loadPolicy();
        BatchRequest batch = null;
        if (response != null) {
            batch = response.batch;
        }
        if (batch != null) {
            return batch.responses;
        }
        return null;
    }

    public static PolicyManager getInstance() {
        if (instance == null) {
            synchronized (PolicyManager.class) {
                if (instance == null) {
                    instance = new PolicyManager();
                }
            }
        }
        return instance;
    }

    private long getUpdateIntervalMillis() {
        PolicyResponse response = loadPolicy();
        if (response != null) {
            // The interval is at least one hour, so a stored 0 gives 3,600,000 ms. With no cached
            // policy the default is 12 hours.
            return TimeUnit.HOURS.toMillis((long) Math.max(response.updateIntervalHours, 1));
        }
        return TimeUnit.HOURS.toMillis(12);
    }

    /**
     * Returns null both when the preference is empty and when decryption throws IOException.
     * Otherwise the returned bytes are already decrypted and inflated.
     */
    private byte[] readCachedBytes(String cacheKey) {
        String content = Configuration2.getInstance().getStringPref(cacheKey);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] compressed = null;
        try {
            // Flag 0 is Base64.DEFAULT. storeCached uses the same double constant, so values
            // written there decode here.
            compressed = PayloadCodec.decrypt(Base64.decode(content, 0), 8.976251685E6d);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    private PolicyResponse loadPolicy() {
        byte[] binaryData = readCachedBytes("client_policy");
        // An unparsable cached value is printed and treated as if no policy were cached.
        if (!(binaryData == null || binaryData.length == 0)) {
            try {
                return PolicyResponse.parseFrom(binaryData);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void scheduleRetry() {
        long delayMillis = TimeUnit.HOURS.toMillis(1);
        // Removing the earlier post first keeps a single pending run, so the one-hour retry
        // replaces any delay set by scheduleUpdate.
        this.handler.removeCallbacks(this.retryTask);
        this.handler.postDelayed(this.retryTask, delayMillis);
        String message = "retry  post delay:-->" + delayMillis;
    }

    private boolean storeCached(String cacheKey, byte[] object) {
        try {
            if (object == null) {
                return Configuration2.getInstance().putString2(cacheKey, null);
            }
            String encoded = Base64.encodeToString(PayloadCodec.encrypt(object, 8.976251685E6d), 0);
            return Configuration2.getInstance().putString2(cacheKey, encoded);
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized boolean savePolicy(PolicyResponse response) {
        boolean result;
        result = false;
        if (response != null) {
            // A null response writes nothing and returns false.
            result = storeCached("client_policy", MessageNano.toByteArray(response));
        }
        return result;
    }

    public Request getItemByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Request[] items = getItems();
        // Returns the first request whose name matches; an empty name or no cached items gives
        // null.
        if (items != null && items.length > 0) {
            for (Request item : items) {
                if (TextUtils.equals(name, item.name)) {
                    return item;
                }
            }
        }
        return null;
    }

    public Request[] getItems() {
        PolicyResponse response = loadPolicy();
        if (response == null || response.batch == null) {
            return null;
        }
        return response.batch.requests;
    }

    public AdPreloadMode getLoadStrategy(String name) {
        if (TextUtils.isEmpty(name)) {
            return AdPreloadMode.AT_ONCE;
        }
        Response[] configs = getResponses();
        if (configs != null && configs.length > 0) {
            for (Response config : configs) {
                if (TextUtils.equals(config.name, name)) {
                    int mode = config.loadMode;
                    // loadMode indexes AdPreloadMode, so 0 gives AT_ONCE and 1 gives
                    // PRELOAD_AFTER_SHOW. Any other value stops at the first matching name and
                    // falls back to AT_ONCE.
                    if (mode >= 0 && mode < AdPreloadMode.values().length) {
                        return AdPreloadMode.values()[config.loadMode];
                    }
                    break;
                }
            }
        }
        return AdPreloadMode.AT_ONCE;
    }

    public String getConfigToken() {
        PolicyResponse response = loadPolicy();
        if (response != null) {
            return response.configToken;
        }
        return null;
    }

    /**
     * Expired when nothing is cached, no fetch time was recorded, or more than updateIntervalHours
     * have passed. This interval is clamped to at least one hour, as in getUpdateIntervalMillis.
     */
    public boolean isPolicyExpired() {
        boolean expired = true;
        PolicyResponse response = loadPolicy();
        if (response == null) {
            return true;
        }
        long latestUpdate = Configuration2.getInstance().getLongPref("latest_update_client_policy_time");
        if (latestUpdate == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        int hours = Math.max(response.updateIntervalHours, 1);
        long millis = TimeUnit.HOURS.toMillis((long) hours);
        // The boundary counts as fresh: with an interval of 6 hours and exactly 6 hours elapsed,
        // expired stays false.
        if (now - latestUpdate <= millis) {
            expired = false;
        }
        String message = "isPolicyExpired() expired:" + expired + " latest:" + latestUpdate + " current:" + now
                + " hours:" + hours + " interval:" + millis;
        return expired;
    }

    /**
     * Fetches at once when expired, otherwise posts retryTask for the rest of the interval.
     * Earlier posts are removed first.
     */
    public void scheduleUpdate() {
        if (isPolicyExpired()) {
            updatePolicy(null);
            return;
        }
        long lastUpdateTime = Configuration2.getInstance().getLongPref("latest_update_client_policy_time");
        // This is the rest of the interval: with 12 hours and 5 hours since the last fetch, the
        // task is posted 7 hours ahead.
        long delayMillis = getUpdateIntervalMillis() - (System.currentTimeMillis() - lastUpdateTime);
        this.handler.removeCallbacks(this.retryTask);
        this.handler.postDelayed(this.retryTask, delayMillis);
        String message = "scheduleUpdatePolicy() postDelay:" + delayMillis;
    }

    public Subscription updatePolicy(final PolicyCallback callback) {
        return RxHelper.subscribeAsyncWithError(ConfigRepository.fetchPolicy(), new Action1<PolicyResponse>() {
            @Override
            public void call(PolicyResponse policyResponse) {
                String message = "updatePolicy-->result:" + policyResponse.resultCode;
                // Only result code 1 counts as success. onSuccess runs before the time and policy
                // are saved, so getters called from the callback still read the previous cache.
                if (policyResponse.resultCode == 1) {
                    if (callback != null) {
                        callback.onSuccess(policyResponse);
                    }
                    // Both the time and the policy are written before scheduleUpdate, so its
                    // expiry check sees the fresh fetch and posts about one full interval.
                    Configuration2.getInstance().putLong2("latest_update_client_policy_time", System.currentTimeMillis());
                    PolicyManager.this.savePolicy(policyResponse);
                    PolicyManager.this.scheduleUpdate();
                    return;
                }
                PolicyManager.this.scheduleRetry();
                if (callback != null) {
                    // A non-success result code is reported with a null Throwable.
                    callback.onError(null);
                }
            }
        }, new EmptyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                String message = "updatePolicy-->error:" + throwable.getMessage();
                // Errors from fetchPolicy take the same one-hour retry path as a non-success
                // result code.
                PolicyManager.this.scheduleRetry();
                if (callback != null) {
                    callback.onError(throwable);
                }
                super.call(throwable);
            }
        });
    }
}
