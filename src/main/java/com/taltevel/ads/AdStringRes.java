package com.taltevel.ads;

import com.zalbevan.camera.R;

/**
 * The SDK's strings. serverUrl is the base url of the SDK's own ad server (policy, offers, RTB);
 * empty by default, which leaves every server url empty as the SDK had it.
 */
public class AdStringRes {
    public static final int sponsored = R.string.ads_sponsored;
    public static final int serverUrl = R.string.ads_server_url;
}
