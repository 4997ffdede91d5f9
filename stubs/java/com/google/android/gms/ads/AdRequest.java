package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (legacy API). The stand-in network needs no targeting.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
