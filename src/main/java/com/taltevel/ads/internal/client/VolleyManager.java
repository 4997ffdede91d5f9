package com.taltevel.ads.internal.client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class VolleyManager {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static BitmapLruCache imageCache;
    private static Context appContext;
    private static String certAssetName;
    private static String certBase64;
    private static CaSslSocketFactoryProvider certificateStore;

    /**
     * Built once after each init and cached.
     */
    public static synchronized CaSslSocketFactoryProvider getCertificateStore() {
        if (certificateStore == null) {
            certificateStore = new CaSslSocketFactoryProvider(appContext, certAssetName, certBase64);
        }
        return certificateStore;
    }

    public static RequestQueue getRequestQueue() {
        initVolley();

        RequestQueue localInstance = requestQueue;
        if (localInstance != null) {
            return localInstance;
        }

        throw new IllegalStateException("RequestQueue not initialized");
    }

    public static ImageLoader getImageLoader() {
        initVolley();
        if (imageLoader != null) {
            return imageLoader;
        }
        throw new IllegalStateException("ImageLoader not initialized");
    }

    /**
     * Must be called before any getter. The application context is kept so no Activity is
     * retained. A store built before (without these values) is dropped, so the next getter
     * builds it from them.
     */
    public static synchronized void init(Context appContext, String certAssetName, String certBase64) {
        VolleyManager.appContext = appContext.getApplicationContext();
        VolleyManager.certAssetName = certAssetName;
        VolleyManager.certBase64 = certBase64;
        certificateStore = null;
    }

    /**
     * The queue's stack trusts only the provider's CA. If createSocketFactory throws, requestQueue
     * stays null, getRequestQueue throws, and each later call tries again.
     */
    public static synchronized void initVolley() {
        try {
            if (requestQueue == null) {
                CaSslSocketFactoryProvider p = getCertificateStore();
                HurlStack stack = new HurlStack(null, p.createSocketFactory());
                // What Volley.newRequestQueue(context, stack) does, without the Volley class: its
                // pre-Gingerbread branch names AndroidHttpClient, which newer platforms lack.
                requestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), "volley")), new BasicNetwork(stack));
                requestQueue.start();
            }
            if (imageCache == null) {
                imageCache = new BitmapLruCache(appContext, requestQueue.getCache());
            }
            if (imageLoader == null) {
                imageLoader = new ImageLoader(requestQueue, imageCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
