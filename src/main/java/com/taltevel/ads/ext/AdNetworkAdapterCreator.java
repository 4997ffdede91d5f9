/*
 * Per-network factory that turns a configured ad unit into a loader and the bundle of parameters
 * that loader reads.
 */
package com.taltevel.ads.ext;

import android.os.Bundle;

import com.taltevel.ads.internal.IntPair;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config.AdConfig;

public interface AdNetworkAdapterCreator {

    AdAdapter createLoader(AdConfig.AdUnit adUnit);

    Bundle createBundle(AdConfig.AdUnit adUnit, IntPair mediation, IntPair cacheConfig);
}
