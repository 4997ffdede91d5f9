/*
 * Here show() fires all three callbacks at once, while the SDK plays the video first.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's RewardedVideoAd. show() plays the video to its end: impression,
 * completed, closed.
 */
public class RewardedVideoAd extends BaseAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener l = (RewardedVideoAdListener) listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onLoggingImpression(RewardedVideoAd.this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
