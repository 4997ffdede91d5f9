package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem: the reward of a watched rewarded video.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
