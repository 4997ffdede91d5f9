/*
 * Forwards the full-screen ad callbacks it overrides to an optional delegate listener, always
 * running the inherited FullScreenAdListener handling first. Subclasses share the protected
 * delegate field and hold the concrete SDK ad. While the delegate is null, each callback does only
 * the super call. setDelegate attaches a listener and clearDelegate detaches it, so later
 * callbacks stop reaching it.
 */
package com.taltevel.ads.facebook;

import android.os.Bundle;

import com.taltevel.ads.FullScreenAdListener;

public class FacebookAdapterBase extends FullScreenAdListener {
    /**
     * Set through setDelegate and nulled by clearDelegate; each override checks it for null before
     * forwarding.
     */
    protected FullScreenAdListener delegate;

    public void setDelegate(FullScreenAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        if (null != delegate) {
            delegate.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        if (null != delegate) {
            delegate.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        super.onAdFailedToLoad(reason);

        if (null != delegate) {
            delegate.onAdFailedToLoad(reason);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        if (null != delegate) {
            delegate.onAdLoaded();
        }
    }

    @Override
    public void onAdShown() {
        super.onAdShown();

        if (null != delegate) {
            delegate.onAdShown();
        }
    }

    @Override
    public void onRewarded(Bundle bundle) {
        super.onRewarded(bundle);

        if (null != delegate) {
            delegate.onRewarded(bundle);
        }
    }

    public void clearDelegate() {
        this.delegate = null;
    }

}
