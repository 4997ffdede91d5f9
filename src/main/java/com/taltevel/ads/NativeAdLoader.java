/*
 * Loads ads for one page through AdManager.load and passes each result to the listener given to
 * the Builder. The result reaches the listener on the main thread only while the loader is not
 * destroyed. canLoad defers to AdManager.canShow.
 */
package com.taltevel.ads;

import android.content.Context;

/**
 * Loads the native ads of one page for one screen. Results reach the listener on the main thread
 * until destroy.
 */
public class NativeAdLoader {
    private final Context context;
    private final int pageId;
    private AdLoadListener listener;
    private boolean destroyed;

    private NativeAdLoader(Context context, int pageId) {
        // Only the application context is kept, so the loader holds no Activity.
        this.context = context.getApplicationContext();
        this.pageId = pageId;
    }

    public boolean canLoad() {
        return AdManager.canShow(context, pageId);
    }

    /**
     * Each call starts a separate load of one ad; unlike AdManager.preload, it checks neither the
     * cache nor a load already running.
     */
    public void load() {
        AdManager.load(context, pageId, new AdLoadListener() {
            @Override
            public void onAdLoaded(java.util.List<com.taltevel.ads.formats.AdItem> ads) {
                // This check runs when the result arrives, so a destroy in between drops that
                // result.
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(ads);
                }
            }

            @Override
            public void onAdFailed(AdException e) {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(e);
                }
            }
        });
    }

    /**
     * This cannot be undone; a load started earlier still finishes, but its result is dropped.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public static class Builder {
        private final NativeAdLoader loader;

        public Builder(Context context, int pageId) {
            loader = new NativeAdLoader(context, pageId);
        }

        public Builder setListener(AdLoadListener listener) {
            // The Builder writes straight into the loader it returns, so calling setListener after
            // build still changes that loader's listener.
            loader.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return loader;
        }
    }
}
