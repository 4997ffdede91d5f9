package com.taltevel.ads.formats;

/**
 * Kind of a native ad: plain content, or an app to install. Reported as its value.
 */
public enum AdFormat {
    Content,
    AppInstall;

    public int getValue() {
        return ordinal();
    }
}
