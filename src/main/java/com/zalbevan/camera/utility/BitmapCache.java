/*
 * Keeps decoded bitmaps in one process-wide LRU map keyed by string. The limit is counted in bytes
 * because sizeOf reports each bitmap's row bytes times its height. The single instance is created
 * lazily in the synchronized getInstance, and its byte budget is fixed at that moment from the
 * device memory class.
 */
package com.zalbevan.camera.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.zalbevan.camera.CameraApp;

/**
 * In-memory bitmap cache sized to an eighth of the app's memory class.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        ActivityManager manager = (ActivityManager) CameraApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        // Integer division runs first. A memory class of 256 MB gives 32 * 1024 * 1024 = 33554432
        // bytes, while 100 MB truncates to 12 MB.
        int maxHeapSize = manager.getMemoryClass() / 8 * 1024 * 1024;
        cache = new LruCache<String, Bitmap>(maxHeapSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value == null) {
                    return 0;
                }
                // Returns bytes so that entries are measured in the same unit as maxSize. A
                // 1000x500 ARGB_8888 bitmap has 4000 row bytes and counts as 2000000.
                return value.getRowBytes() * value.getHeight();
            }
        };

    }

    public synchronized static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        // A hit marks the entry as most recently used. A miss returns null.
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Replaces any bitmap stored under the same key, then evicts least recently used entries
        // until the total fits. LruCache rejects a null key or value with a NullPointerException.
        cache.put(key, bitmap);
    }

    public void removeBitmap(String key) {
        cache.remove(key);
    }

}
