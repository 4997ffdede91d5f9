/*
 * Two-level image cache for Volley's ImageLoader. Decoded bitmaps sit in a memory LRU sized to
 * three screens, and PNG copies sit in a Volley disk Cache behind it. getBitmap checks memory
 * first, then disk, and copies disk hits back into memory. putBitmap stores in memory at once and
 * queues the disk write on a shared low-priority background thread, so the caller does not wait
 * for the PNG encoding.
 */
package com.taltevel.ads.internal.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.taltevel.ads.internal.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static final String TAG = BitmapLruCache.class.getSimpleName();
    private Cache diskCache;
    /**
     * Static, so every instance shares one background thread. The first constructor creates it
     * once, under the class lock.
     */
    private static Looper backgroundLooper;
    private Handler handler;

    public BitmapLruCache(Context context, Cache diskCache) {
        super(defaultCacheSize(context));
        this.diskCache = diskCache;

        // Do disk caching on the background thread
        synchronized (BitmapLruCache.class) {
            if (backgroundLooper == null) {
                HandlerThread thread = new HandlerThread("bitmap_cache");
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
                backgroundLooper = thread.getLooper();
            }
        }
        handler = new Handler(backgroundLooper);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts bytes to match the byte-based maximum from defaultCacheSize. For example, a
        // 200×100 ARGB_8888 bitmap has 800-byte rows and counts as 80000.
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * Runs on the background thread. A bitmap recycled before this runs is skipped, and any error
     * is swallowed, so a failed write only leads to a later disk miss.
     */
    private void writeToDisk(final String key, final Bitmap bitmap, final long ttl) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                Cache.Entry entry = new Cache.Entry();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, and Android ignores the quality argument for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                entry.data = bos.toByteArray();
                entry.etag = "";
                entry.ttl = ttl;
                entry.softTtl = ttl;
                diskCache.put(key, entry);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * For a 1080×1920 screen this gives 1080 × 1920 × 4 = 8294400 bytes, times 3 = 24883200.
     */
    public static int defaultCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // 4 bytes per pixel
        int screenBytes = screenWidth * screenHeight * 4;
        // Three screens worth
        return screenBytes * 3;
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap getBitmap = get(key);
        // A recycled bitmap cannot be drawn, so it is treated as a miss and removed from memory
        // before the disk is tried.
        if (getBitmap == null || getBitmap.isRecycled()) {
            if (getBitmap != null) {
                Logger.error("ad_sdk", "==LRUCache==isRecycled==" + getBitmap.isRecycled());
            }
            remove(key);
            getBitmap = null;
            try {
                Cache.Entry fromDisk = diskCache.get(key);
                if (fromDisk != null) {
                    // Check that the entry has not expired yet
                    if (fromDisk.isExpired()) {
                        // Expired entries are deleted so that later lookups do not read them
                        // again.
                        diskCache.remove(key);
                    } else {
                        try {
                            byte[] bitmapBytes = fromDisk.data;
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                            Logger.debug(TAG, "hit in disk : " + key);
                            // Moves the disk hit into memory so that the next lookup skips
                            // decoding.
                            put(key, bitmap);
                            getBitmap = bitmap;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            getBitmap = null;
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                // NO OP
            }

        } else {
            Logger.debug(TAG, "hit in memory : " + key);

        }
        return getBitmap;
    }

    @Override
    public void putBitmap(final String key, final Bitmap bitmap) {
        put(key, bitmap);
        // Disk copies expire 4 hours after putBitmap is called, not 4 hours after the background
        // write runs.
        final long disk_ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(4);
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeToDisk(key, bitmap, disk_ttl);
            }
        });
    }
}
