/*
 * Registers the AdMob sources with the ad extension system. It lists sources 12, 4, 10, 11 and 15,
 * returns one AdMobAdapterCreator for any of them, and returns view controllers only for sources
 * 12, 4 and 10. init must run before getAdNetworkAdapterCreator, because the creator is given the
 * stored context.
 */
package com.taltevel.ads.admob;

import android.content.Context;

import com.taltevel.ads.ext.AdNetworkAdapterCreator;
import com.taltevel.ads.ext.IVirgoExt;
import com.taltevel.ads.ext.VNativeAdController;

public class VirgoExtAdmob implements IVirgoExt {
  /**
   * The same set of sources that getAdNetworkAdapterCreator and AdMobAdapterCreator.createLoader
   * accept.
   */
  static int[] sources = new int[]{
      12,
      4,
      10,
      11,
      15,
  };
  private Context context;

  @Override
  public int[] supportedSources() {
    return sources;
  }

  /**
   * Before init the context is null and the creator is built with it.
   */
  @Override public AdNetworkAdapterCreator getAdNetworkAdapterCreator(int unitId) {

    if (unitId == 12
        || unitId == 4
        || unitId == 10
        || unitId == 11
        || unitId == 15
        ) {
      return new AdMobAdapterCreator(context);
    }
    return null;
  }

  @Override
  public VNativeAdController getVNativeAdController(int unitId) {
    // Sources 11 and 15 get no controller and receive null.
    if (unitId == 12) {
      return new AdMobBannerAdapter.BannerViewController();
    } else if (unitId == 4) {
      return new DirectLinkAdapter.DirectLinkViewController();
    } else if (unitId == 10) {
      return new NativeExpressAdapter.NativeExpressViewController();
    }
    return null;
  }
  /**
   * The application context is kept so the creator does not hold an activity; initialization of
   * the Mobile Ads SDK then runs asynchronously on the main thread.
   */
  @Override public void init(Context context) {
    this.context = context.getApplicationContext();
    AdMobInitializer.initialize(context);
  }

}
