/*
 * Configures Glide for the app. It decodes with RGB_565, sizes the bitmap pool and memory cache to
 * 80% of what MemorySizeCalculator suggests, and uses an internal cache-directory disk cache. It
 * also registers loaders so MediaInfo.VideoItem and MediaInfo.AudioItem models load as input
 * streams.
 */
package com.zalbevan.camera.glide.module;

import android.content.Context;


import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.glide.loader.AlbumModelLoader;
import com.zalbevan.camera.glide.loader.ThumbModelLoader;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import java.io.InputStream;

/***
 * <p>
 * 描述: glide 配置化
 * </p>
 */

public class ConfigModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置格式为RGB_565
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        // 磁盘缓存
        InternalCacheDiskCacheFactory diskCacheFactory = new InternalCacheDiskCacheFactory(context);

        // 计算缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator(CameraApp.getInstance());

        // Both budgets are scaled to 80% and truncated to int; for example, a suggested
        // 10,000,000-byte cache becomes 8,000,000.
        int memoryCacheSize = (int) (0.8f * calculator.getMemoryCacheSize());
        int bitmapPoolSize = (int) (0.8f * calculator.getBitmapPoolSize());

        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        builder.setDiskCache(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Maps video items to ThumbModelLoader and audio items to AlbumModelLoader. These
        // registrations are what keep the casts in those loaders' getResourceFetcher valid.
        glide.register(MediaInfo.VideoItem.class, InputStream.class, new ThumbModelLoader.ThumbModelLoaderFactory());
        glide.register(MediaInfo.AudioItem.class, InputStream.class, new AlbumModelLoader.AlbumModelLoaderFactory());
    }
}
