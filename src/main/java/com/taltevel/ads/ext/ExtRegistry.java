/*
 * Process-wide registry that maps each ad source id to the adapter creator and native view
 * controller of the extension serving it. register fills both maps and a list of source ids. The
 * getters read them back and return null for a source nothing registered.
 */
package com.taltevel.ads.ext;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ExtRegistry {
    public static final ExtRegistry INSTANCE = new ExtRegistry();

    private SparseArray<AdNetworkAdapterCreator> adapterCreators = new SparseArray<>();
    private SparseArray<VNativeAdController> nativeControllers = new SparseArray<>();
    /**
     * Keeps sources in first-registration order without duplicates, while the maps keep only the
     * latest extension's entries for a source.
     */
    private List<Integer> registeredSources = new ArrayList<>();

    synchronized public AdNetworkAdapterCreator getAdapterCreator(int adType) {
        return adapterCreators.get(adType);
    }

    public List<Integer> getRegisteredSourceList() {
        return registeredSources;
    }

    synchronized public VNativeAdController getNativeController(int adType) {
        return nativeControllers.get(adType);
    }

    /**
     * Collects the keys of the creator map, which SparseArray yields in ascending order, into a
     * fresh list.
     */
    public List<Integer> getRegisteredSources() {
        List<Integer> adTypes = new ArrayList<>();
        int size = adapterCreators.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                adTypes.add(adapterCreators.keyAt(i));

            }
        }
        return adTypes;
    }

    /**
     * Initialises the extension and files its creator and view controller under each source it
     * serves.
     */
    synchronized public void register(Context context, IVirgoExt ext) {
        ext.init(context);
        for (int source : ext.supportedSources()) {
            adapterCreators.put(source, ext.getAdNetworkAdapterCreator(source));
            nativeControllers.put(source, ext.getVNativeAdController(source));
            if (!registeredSources.contains(source)) {
                registeredSources.add(source);
            }
        }
    }
}
