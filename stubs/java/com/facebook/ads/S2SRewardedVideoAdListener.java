package com.facebook.ads;

/**
 * Stand-in for Audience Network's S2SRewardedVideoAdListener (server-side reward callbacks).
 */
public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
