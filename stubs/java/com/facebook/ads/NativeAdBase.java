package com.facebook.ads;

/**
 * Stand-in for Audience Network's NativeAdBase: its image holder and media cache flags.
 */
public abstract class NativeAdBase extends BaseAd {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public void loadAd(MediaCacheFlag flag) {
        loadAd();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
