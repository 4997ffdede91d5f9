package com.zalbevan.camera.ad;

import android.content.Context;
import android.util.SparseArray;

import com.zalbevan.camera.vip.VipManager;
import com.taltevel.ads.AdLoadListener;
import com.taltevel.ads.NativeAdLoader;

/**
 * One AdSlot per slot id, kept in a static map. The map has no remove, so entries last for the
 * process.
 */
public class AdSlot {
    private static SparseArray<AdSlot> instances = new SparseArray<>();

    private int slotId;
    private NativeAdLoader adLoader;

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
            adLoader.destroy();
        }
    }

    public void loadAd(Context context, AdLoadListener adLoadListener) {
        release();
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context.getApplicationContext(), slotId);
        builder.setListener(adLoadListener);
        // Each loadAd destroys the previous adLoader before replacing it, so release reaches only the latest loader.
        adLoader = builder.build();
        boolean canShow = adLoader.canLoad();
        // load() is called only when canLoad() is true and the user is free.
        if (canShow && VipManager.getInstance().isFreeUser()) {
            adLoader.load();
        }

    }
}
