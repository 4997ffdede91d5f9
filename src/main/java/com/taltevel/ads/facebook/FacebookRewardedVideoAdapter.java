/*
 * Holds an Audience Network rewarded video and shows it through ShowableAd, with
 * FacebookAdapterBase forwarding callbacks such as onRewarded to the delegate. show succeeds only
 * for an ad that is set and loaded. On close, the delegate hears the close before the delegate and
 * the ad are released, so another show needs a new ad.
 */
package com.taltevel.ads.facebook;

import android.content.Context;

import com.facebook.ads.RewardedVideoAd;
import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.formats.AdItem;

public class FacebookRewardedVideoAdapter extends FacebookAdapterBase implements ShowableAd {

    private RewardedVideoAd rewardedVideoAd;

    @Override
    public boolean show(Context context, AdItem adItem) {
        if (null != rewardedVideoAd && rewardedVideoAd.isAdLoaded()) {
            try {
                rewardedVideoAd.show();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Runs after the super call so the close still reaches the delegate before clearDelegate
        // removes it.
        destroyAd();
    }

    public void destroyAd() {
        clearDelegate();
        if (null != rewardedVideoAd) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }
}
