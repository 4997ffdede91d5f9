/*
 * Wraps an AdMob rewarded video so it can be shown through ShowableAd, relaying its events to a
 * delegate and destroying the video once it closes.
 */
package com.taltevel.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.helper.AdapterState;

public class AdMobRewarded extends AdMobDelegatingAd implements ShowableAd {

    private RewardedVideoAd rewardedVideoAd;
    @Override
    public void setDelegate(FullScreenAdListener delegate) {
        super.setDelegate(delegate);
    }

    /**
     * super relays the close to the delegate first, so the delegate hears it before releaseAd
     * drops it.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        releaseAd();
    }

    /**
     * Shows only a set and loaded video; source 15 goes to AdapterState.markFailed after a show
     * and to resetState when nothing was shown.
     */
    @Override
    public boolean show(Context context, AdItem adItem) {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            AdapterState.markFailed(15);
            return true;
        }
        AdapterState.resetState(15);
        return false;
    }

    public void releaseAd() {
        if (rewardedVideoAd != null){
            rewardedVideoAd.destroy();
        }
        clearDelegate();
    }

    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }
}
