/*
 * Decides whether the current user is VIP and relays a VIP-related local broadcast to interested
 * receivers. A user counts as VIP when the cached main info shows a purchase or when the config
 * flag vip_exchange_valid is on. isFreeUser is the negation of that. The single instance is
 * created lazily from the application object and, in its constructor, registers itself as a
 * Configuration2 change callback.
 */
package com.zalbevan.camera.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.cache.MainInfoCache;

import app.config2.Configuration2;

public class VipManager implements Configuration2.ChangeCallback {

    private Context appContext;

    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    private static VipManager instance;

    private VipManager(Context appContext) {
        this.appContext = appContext;

        // Registering in the constructor means that every creation of the instance adds it as a
        // configuration callback.
        Configuration2.getInstance().registerCallback(this);
    }

    public static VipManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager(CameraApp.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isFreeUser() {
        return !isVip();
    }

    public boolean isVipExchangeValid() {
        // The value is read from Configuration2 on every call, so it is never cached here.
        return Configuration2.getInstance().getBooleanPref("vip_exchange_valid");
    }

    public boolean hasPurchasedVip() {
        boolean hasPurchasedVip = false;
        MainInfoCache cache = MainInfoCache.INSTANCE;
        // When the cached main info has no vip info, the result is false, and the purchase flag is
        // not read.
        if (cache.getMainInfo().vipInfo == null) {
            return hasPurchasedVip;
        }
        hasPurchasedVip = cache.getMainInfo().vipInfo.purchased;
        return hasPurchasedVip;
    }

    public boolean isVip() {
        // Example: a user with no purchase but with vip_exchange_valid set to true is VIP, so
        // isFreeUser returns false.
        return hasPurchasedVip() || isVipExchangeValid();
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        // Null receivers are ignored, so callers may pass a field that was never set.
        if (receiver == null)
            return;

        try {
            // The receiver is registered with LocalBroadcastManager, so it only gets broadcasts
            // sent within this app under this one action. Any exception is printed and not passed
            // on.
            LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter("com.zalbevan.camera92fA656dC06537Df342eEd687B94DbA1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null)
            return;

        try {
            // Any exception from LocalBroadcastManager is printed and not passed on.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(Configuration2.ConfigKey<?> key) {
        // No configuration change needs handling here.
    }
}
