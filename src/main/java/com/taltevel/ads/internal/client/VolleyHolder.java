package com.taltevel.ads.internal.client;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Builds the shared queue, image cache and loader lazily on the first getter call.
 */
public class VolleyHolder {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static BitmapLruCache imageCache;
    private static Context appContext;

    public static ImageLoader getImageLoader() {
        initialize();

        ImageLoader localInstance = imageLoader;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("ImageLoader not initialized");
    }

    public static RequestQueue getRequestQueue() {
        initialize();

        RequestQueue localInstance = requestQueue;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("RequestQueue not initialized");
    }

    /**
     * Must be called before any getter; the application context is kept so no Activity is retained.
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Each piece is created only if null, in dependency order: the cache needs the queue, and the
     * loader needs both. Exceptions are logged and not rethrown, so the getters throw IllegalStateException
     * instead.
     */
    private static synchronized void initialize() {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(appContext);
            }
            if (imageCache == null) {
                imageCache = new BitmapLruCache(appContext, requestQueue.getCache());
            }
            if (imageLoader == null) {
                imageLoader = new ImageLoader(requestQueue, imageCache);
            }
        } catch (Exception e) {
            Log.w("VolleyHolder", "Failed to initialize Volley components", e);
        }
    }
}
