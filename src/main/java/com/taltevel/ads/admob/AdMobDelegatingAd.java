/*
 * Relays each full-screen ad event to an optional delegate listener after running the base
 * listener's own handling, so a network wrapper can be handed to callers while the network's
 * callbacks drive it. The delegate can be swapped with setDelegate or dropped with clearDelegate.
 * After clearDelegate, events still reach the base handling but go no further.
 */
package com.taltevel.ads.admob;

import android.os.Bundle;

import com.taltevel.ads.FullScreenAdListener;

public class AdMobDelegatingAd extends FullScreenAdListener {

    /**
     * Null until set and again after clearDelegate; each callback checks it before forwarding.
     */
    protected FullScreenAdListener delegate;

    public void setDelegate(FullScreenAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (delegate != null) {
            delegate.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (delegate != null) {
            delegate.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(String reasion) {
        super.onAdFailedToLoad(reasion);
        if (delegate != null) {
            delegate.onAdFailedToLoad(reasion);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (delegate != null) {
            delegate.onAdLoaded();
        }
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        if (delegate != null) {
            delegate.onAdShown();
        }
    }

    @Override
    public void onRewarded(Bundle info) {
        super.onRewarded(info);
        if (delegate != null) {
            delegate.onRewarded(info);
        }
    }

    public void clearDelegate() {
        delegate = null;
    }
}
