package com.taltevel.ads.facebook;

import android.os.Bundle;

import com.taltevel.ads.ext.AdNetworkAdapterCreator;
import com.taltevel.ads.facebook.state.FacebookState;
import com.taltevel.ads.internal.IntPair;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config.AdConfig;

public class FacebookAdapterCreator implements AdNetworkAdapterCreator {

    @Override
    public AdAdapter createLoader(AdConfig.AdUnit adUnit) {
        // When the SDK is ready but app info is not, no loader is made. When the SDK is not ready,
        // the unit checks below still run.
        if (FacebookState.isSdkReady()){
            if (!FacebookState.isAppInfoReady()){
                return null;
            }
        }
        // The ad source picks the loader: 25 gives an interstitial, 26 a rewarded video, 3 a native
        // ad. Any other id gives null.
        if (adUnit.getAdSource() == 25){
            return new FacebookInterstitialLoader();
        }else if (adUnit.getAdSource() == 26){
            return new FacebookRewardedLoader();
        } else if (adUnit.getAdSource() == 3){
            return new FacebookNativeLoader(adUnit.isPreloadMaterial());
        }else {
            return null;
        }
    }

    @Override
    public Bundle createBundle(AdConfig.AdUnit adUnit, IntPair mediation, IntPair cacheConfig) {
        Bundle bundle = new Bundle();
        // Only the placement id is passed, under the placement key the loaders read. mediation and
        // cacheConfig are not used.
        bundle.putString(FacebookSdkInitializer.placementIdKey, adUnit.getPlacementId());
        return bundle;
    }
}
