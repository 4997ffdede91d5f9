package com.taltevel.ads.internal.client;

import android.content.Context;

import h.b.a.n;

import org.virgo.volley.toolbox.g_2;
import org.virgo.volley.toolbox.h_2;
import org.virgo.volley.toolbox.o;

public class VolleyManager {
    private static n requestQueue;
    private static h_2 imageLoader;
    private static BitmapLruCache imageCache;
    private static Context appContext;
    private static String certAssetName;
    private static String certBase64;
    private static CaSslSocketFactoryProvider certificateStore;

    /**
     * Built once and cached, even when it ended up without a trust store.
     */
    public static synchronized CaSslSocketFactoryProvider getCertificateStore() {
        if (certificateStore == null) {
            certificateStore = new CaSslSocketFactoryProvider(appContext, certAssetName, certBase64);
        }
        return certificateStore;
    }

    public static n getRequestQueue() {
        initVolley();

        n localInstance = requestQueue;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("RequestQueue not initialized");
    }

    /**
     * Must be called before any getter. The application context is kept so no Activity is
     * retained. The values are read only when the certificate store is first built.
     */
    public static void init(Context appContext, String certAssetName, String certBase64) {
        VolleyManager.appContext = appContext.getApplicationContext();
        VolleyManager.certAssetName = certAssetName;
        VolleyManager.certBase64 = certBase64;
    }

    /**
     * The queue's stack trusts only the provider's CA. If createSocketFactory throws, requestQueue
     * stays null, getRequestQueue throws, and each later call tries again.
     */
    public static void initVolley() {
        try {
            if (requestQueue == null) {
                CaSslSocketFactoryProvider p = getCertificateStore();
                g_2 stack = new g_2(null, p.createSocketFactory());
                requestQueue = o.b(appContext, stack);
            }
            if (imageCache == null) {
                imageCache = new BitmapLruCache(appContext, requestQueue.c());
            }
            if (imageLoader == null) {
                imageLoader = new h_2(requestQueue, imageCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
