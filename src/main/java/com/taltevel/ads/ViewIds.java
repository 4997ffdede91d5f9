package com.taltevel.ads;

import com.zalbevan.camera.R;

/**
 * The view ids of the SDK's layouts.
 */
public class ViewIds {
    public static final int tips = R.id.ads_tips;
}
