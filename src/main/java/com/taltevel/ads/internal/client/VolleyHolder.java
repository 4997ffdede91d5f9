package com.taltevel.ads.internal.client;

import android.content.Context;

import h.b.a.n;

import org.virgo.volley.toolbox.h_2;
import org.virgo.volley.toolbox.o;

/**
 * Builds the shared queue, image cache and loader lazily on the first getter call.
 */
public class VolleyHolder {
    private static n requestQueue;
    private static h_2 imageLoader;
    private static BitmapLruCache imageCache;
    private static Context appContext;

    public static h_2 getImageLoader() {
        initialize();

        h_2 localInstance = imageLoader;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("ImageLoader not initialized");
    }

    public static n getRequestQueue() {
        initialize();

        n localInstance = requestQueue;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("RequestQueue not initialized");
    }

    /**
     * Each piece is created only if null, in dependency order: the cache needs the queue, and the
     * loader needs both. Exceptions are swallowed, so the getters throw IllegalStateException
     * instead.
     */
    private static void initialize() {
        try {
            if (requestQueue == null) {
                requestQueue = o.a(appContext);
            }
            if (imageCache == null) {
                imageCache = new BitmapLruCache(appContext, requestQueue.c());
            }
            if (imageLoader == null) {
                imageLoader = new h_2(requestQueue, imageCache);
            }
        } catch (Exception e) {
        }
    }
}
