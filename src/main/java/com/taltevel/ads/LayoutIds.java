package com.taltevel.ads;

import com.zalbevan.camera.R;

/**
 * The SDK's layouts (the SDK names them through this holder, not R).
 */
public class LayoutIds {
    public static final int interstitialAdTips = R.layout.ads_interstitial_tips;
}
