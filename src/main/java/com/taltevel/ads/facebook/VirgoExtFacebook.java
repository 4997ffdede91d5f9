/*
 * Facebook extension for ExtRegistry. It declares sources 26, 25 and 3, hands back a
 * FacebookAdapterCreator for each, and supplies view controllers. Sources 25 and 26 get a
 * controller that acts only on release, where it destroys the interstitial or rewarded adapter
 * held by the item. Source 3 uses the native ad renderer.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.taltevel.ads.ext.AdNetworkAdapterCreator;
import com.taltevel.ads.ext.IVirgoExt;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;

public class VirgoExtFacebook implements IVirgoExt {

    /**
     * Set by init to the application context and readable from anywhere in the process; null until
     * init runs.
     */
    public static Context context;

    /**
     * The order here is the order ExtRegistry registers them in.
     */
    static int[] sources = {26, 25, 3};

    /**
     * A new creator is returned for each call; any id outside sources gives null.
     */
    @Override
    public AdNetworkAdapterCreator getAdNetworkAdapterCreator(int adType) {
        for (int type:sources){
            if (type == adType){
                return new FacebookAdapterCreator();
            }
        }
        return null;
    }

    @Override
    public VNativeAdController getVNativeAdController(int adType) {
        switch (adType){
            case 25:
            case 26:
                // Returned for both 25 and 26; every hook is a no-op except release, and
                // canHandleClick always answers false.
                return new VNativeAdController() {
                    @Override
                    public void onAdLoaded(AdItem adItem) {
                    }

                    @Override
                    public void bindView(VNativeAdView vNativeAdView, AdItem adItem) {
                    }

                    @Override
                    public void onAdImpression(AdItem adItem) {
                    }

                    @Override
                    public void onAdClicked(AdItem adItem) {
                    }

                    @Override
                    public boolean canHandleClick(AdItem adItem) {
                        return false;
                    }

                    @Override
                    public void release(AdItem adItem) {
                        // Items with no ad object, or with an object of another type, are left
                        // untouched.
                        if (adItem.getAdObject() == null) {
                            return;
                        }
                        if (adItem.getAdObject() instanceof FacebookRewardedVideoAdapter){
                            FacebookRewardedVideoAdapter rewardedVideoAdapter = (FacebookRewardedVideoAdapter) adItem.getAdObject();
                            if (rewardedVideoAdapter != null) {
                                rewardedVideoAdapter.destroyAd();
                            }
                        }else if (adItem.getAdObject() instanceof FacebookInterstitialAdapter){
                            FacebookInterstitialAdapter facebookInterstitialAdapter = (FacebookInterstitialAdapter) adItem.getAdObject();
                            if (facebookInterstitialAdapter != null){
                                facebookInterstitialAdapter.destroyAd();
                            }
                        }
                    }
                };
        }
        // Reached only for ids other than 25 and 26, since those cases return above.
        if (adType == 3) {
            return new FacebookNativeLoader.FacebookNativeAdRenderer();
        }
        return null;
    }

    @Override
    public void init(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    @Override
    public int[] supportedSources() {
        return sources;
    }
}
