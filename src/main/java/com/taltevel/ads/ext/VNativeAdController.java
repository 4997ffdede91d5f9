/*
 * Per-source hooks for an ad item's lifecycle: binding to a native view, load, impression and
 * click events, click handling, and release.
 */
package com.taltevel.ads.ext;

import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;

public interface VNativeAdController {

    void bindView(VNativeAdView view, AdItem adItem);

    void onAdLoaded(AdItem adItem);

    void onAdImpression(AdItem adItem);

    void onAdClicked(AdItem adItem);

    boolean canHandleClick(AdItem adItem);

    void release(AdItem adItem);
}
