package com.taltevel.ads.ext;

import android.content.Context;

/**
 * An ad network extension: the sources it serves, a loader factory and a view controller per
 * source. Registered in ExtRegistry.
 */
public interface IVirgoExt {
    int[] supportedSources();

    AdNetworkAdapterCreator getAdNetworkAdapterCreator(int source);

    VNativeAdController getVNativeAdController(int source);

    void init(Context context);
}
