/*
 * Tracks, for each integer position, the ad last loaded there and the time loading last failed, in
 * a static SparseArray that creates an entry on first access. The static methods are the only way
 * in. putAd stores an ad, markFailed stamps the failure time, and resetState and clearState forget
 * both. isReadyToLoad decides whether a new load may start.
 */
package com.taltevel.ads.internal.helper;

import android.os.SystemClock;
import android.util.SparseArray;

import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.utils.Logger;

/**
 * 节点状态
 */
public class AdapterState {
    /**
     * Entries are never removed; resetState and clearState only empty an entry.
     */
    private static SparseArray<AdapterState> states = new SparseArray<>();
    private AdItem loadedAd;
    private long failedAt;

    private static AdapterState getState(int position) {
        AdapterState state = states.get(position);
        if (state == null) {
            state = new AdapterState();
            states.put(position, state);
        }
        return state;
    }

    /**
     * A load is allowed when no ad is held, or when the held ad has expired, in which case it is
     * dropped. A showing ad blocks loading. Otherwise a load is allowed only if a failure was
     * marked more than 8 seconds ago. Example: failedAt 10000 and now 18001 gives true, while now
     * 18000 gives false.
     */
    private boolean checkReadyToLoad() {
        if (loadedAd == null) {
            return true;
        }
        if (loadedAd.isExpired()) {
            loadedAd = null;
            return true;
        }
        if (loadedAd.isShowing()) {
            //正在展示
        } else if (failedAt > 0L && SystemClock.elapsedRealtime() - failedAt > 1000L * 8) {
            //8秒过后
            reset();
            return true;
        }
        Logger.log("ad_sdk", "AdapterState.isReadyToLoad:false");
        return false;
    }

    public static boolean isReadyToLoad(int position) {
        AdapterState state = getState(position);
        return state.checkReadyToLoad();
    }

    private void reset() {
        this.loadedAd = null;
        this.failedAt = 0L;
    }

    public static void resetState(int position) {
        AdapterState state = getState(position);
        state.reset();
    }

    private void clear() {
        reset();
    }

    public static void clearState(int position) {
        AdapterState state = getState(position);
        state.clear();
    }

    public static void putAd(int position, AdItem ad) {
        AdapterState state = getState(position);
        state.setAd(ad);
    }

    private void setAd(AdItem ad) {
        // Clears failedAt before storing, so a newly put ad starts with no failure mark.
        reset();
        this.loadedAd = ad;
    }

    private void markFailedTime() {
        // elapsedRealtime counts from boot, so the 8-second check is not affected by changes to
        // the wall clock.
        failedAt = SystemClock.elapsedRealtime();
    }

    public static void markFailed(int position) {
        AdapterState state = getState(position);
        state.markFailedTime();
    }
}
