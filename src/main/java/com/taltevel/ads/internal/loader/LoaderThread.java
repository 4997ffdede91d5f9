/*
 * Provides one lazily created, already started handler thread named "ad_loader", shared by all
 * loaders; getInstance is synchronized, so only one is ever created.
 */
package com.taltevel.ads.internal.loader;

import android.os.Handler;
import android.os.HandlerThread;

public class LoaderThread extends HandlerThread {
    public Handler handler;
    private static LoaderThread instance;

    private LoaderThread(String name) {
        super(name);
    }

    public static synchronized LoaderThread getInstance() {
        if (instance == null) {
            instance = new LoaderThread("ad_loader");
            instance.start();
            instance.handler = new Handler(instance.getLooper());
        }
        return instance;
    }
}
