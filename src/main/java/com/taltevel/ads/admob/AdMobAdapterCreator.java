/*
 * Builds the request bundle and picks the AdMob loader for an ad unit, both keyed on the unit's
 * numeric ad source. createBundle puts the placement id under AdMobInitializer's keys, and
 * createLoader maps sources 12, 4, 10, 11 and 15 to a banner, direct-link, native express,
 * interstitial or rewarded loader.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;

import com.taltevel.ads.ext.AdNetworkAdapterCreator;
import com.taltevel.ads.internal.IntPair;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config.AdConfig.AdUnit;
import com.taltevel.ads.internal.config2.AdPolicyManager;

public class AdMobAdapterCreator implements AdNetworkAdapterCreator {
  Context context;

  AdMobAdapterCreator(Context context){
    this.context = context;
  }
  /**
   * Source 12 takes its size from expressAdSize and source 10 from size; for other sources no
   * width or height is stored, so loaders read their 0 defaults.
   */
  @Override public Bundle createBundle(AdUnit unit, IntPair size,IntPair expressAdSize) {
    Bundle bundle = new Bundle();
    bundle.putString(AdMobInitializer.adUnitKey, unit.getPlacementId());
    if (unit.getAdSource() == 12) {
      bundle.putInt(AdMobInitializer.widthKey, expressAdSize.getFirst());
      bundle.putInt(AdMobInitializer.heightKey, expressAdSize.getSecond());
    } else if(unit.getAdSource() == 10) {
      bundle.putInt(AdMobInitializer.widthKey, size.getFirst());
      bundle.putInt(AdMobInitializer.heightKey, size.getSecond());
    }
    return bundle;
  }

  @Override public AdAdapter createLoader(AdUnit unit) {
    // In debug mode no loader is built for any source, so callers must handle a null return.
    if (AdPolicyManager.getInstance(context).isDebugMode()){
      return null;
    }
    if (unit.getAdSource() == 12) {
      return new AdMobBannerAdapter();
    } else if (unit.getAdSource() == 4) {
      return new DirectLinkAdapter(unit.isPreloadMaterial());
    } else if (unit.getAdSource() == 10) {
      return new NativeExpressAdapter();

    } else if (unit.getAdSource() == 11) {
      return new InterstitialAdapter();

    } else if (unit.getAdSource() == 15) {
      return new AdMobRewardedProvider();

    }
    return null;
  }
}
