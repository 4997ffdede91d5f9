/*
 * Only event names are kept, with their extras dropped; the session is whatever a test puts in the
 * public field, and null until then.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.billing.proto.MainInfoResponse;
import app.billing.proto.PayCommonInfo;
import app.callback.CommonMethods;
import io.reactivex.Observable;

/**
 * Stands for the host app's CommonMethods in tests: each api name resolves to the payment stub
 * server's url, and logged events are kept in {@link #events}.
 */
public class HostMethods implements CommonMethods {
    private final String baseUrl;
    public final List<String> events = new ArrayList<>();
    public MainInfoResponse session;

    public HostMethods(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public MainInfoResponse getSession() {
        return session;
    }

    @Override
    public void logEvent(String name, Map<String, ?> extra) {
        events.add(name);
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Observable<String> getStringAsync(String key) {
        return Observable.just(baseUrl + key);
    }

    @Override
    public PayCommonInfo getConfig() {
        return new PayCommonInfo();
    }

    @Override
    public void logEventImmediately(String name, Map<String, ?> params) {
        events.add(name);
    }

    @Override
    public boolean isSubsVerifyDisabled() {
        return false;
    }

    @Override
    public void refresh() {
    }
}
