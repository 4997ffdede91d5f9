/*
 * Holds the ad label's string resource id under a fixed name.
 */
package com.taltevel.ads;

import com.zalbevan.camera.R;

/**
 * The SDK's strings.
 */
public class AdStringRes {
    public static final int sponsored = R.string.ads_sponsored;
}
