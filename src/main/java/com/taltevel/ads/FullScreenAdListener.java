package com.taltevel.ads;

import android.os.Bundle;

/**
 * Events of a full-screen ad. Every method does nothing here; callers override the ones they
 * need. onRewarded gets the reward (name, amount, result) where the network gives one, else null.
 */
public abstract class FullScreenAdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(String reason) {
    }

    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onRewarded(Bundle reward) {
    }
}
