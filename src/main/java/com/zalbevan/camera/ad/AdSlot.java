package com.zalbevan.camera.ad;

import android.content.Context;
import android.util.SparseArray;

import com.zalbevan.camera.vip.VipManager;
import com.taltevel.ads.d_2;
import com.taltevel.ads.e_2;

/**
 * One AdSlot per slot id, kept in a static map. The map has no remove, so entries last for the
 * process.
 */
public class AdSlot {
    private static SparseArray<AdSlot> instances = new SparseArray<>();

    private int slotId;
    private e_2 adLoader;

    private AdSlot(int slotId) {
        this.slotId = slotId;
    }

    public static AdSlot forSlot(int slotId) {
        AdSlot adSlot = instances.get(slotId);
        if (adSlot == null) {
            adSlot = new AdSlot(slotId);
            instances.put(slotId, adSlot);
        }
        return adSlot;
    }

    public void release() {
        if (adLoader != null) {
            adLoader.n();
        }
    }

    public void loadAd(Context context, d_2 adLoadListener) {
        e_2.d_2 builder1 = new e_2.d_2(context.getApplicationContext(), slotId);
        builder1.c(adLoadListener);
        // Each loadAd replaces adLoader, so release reaches only the latest loader.
        adLoader = builder1.a();
        boolean canShow = adLoader.m();
        // s() is called only when m() is true and the user is free.
        if (canShow && VipManager.getInstance().isFreeUser()) {
            adLoader.s();
        }

    }
}
