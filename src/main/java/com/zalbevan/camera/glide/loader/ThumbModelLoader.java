/*
 * Glide model loader that turns a MediaInfo.VideoItem into an InputStream by handing it to
 * ThumbDataFetcher. ConfigModule registers the nested factory for that model type.
 */
package com.zalbevan.camera.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.zalbevan.camera.glide.fetcher.ThumbDataFetcher;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import java.io.InputStream;

public class ThumbModelLoader implements ModelLoader {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(Object model, int width, int height) {
        // The raw ModelLoader type lets any object in, so a model other than a VideoItem fails
        // with ClassCastException. The ConfigModule registration sends only VideoItem models here.
        return buildFetcher((MediaInfo.VideoItem) model, width, height);
    }

    public DataFetcher<InputStream> buildFetcher(MediaInfo.VideoItem album, int width, int height) {
        // Width and height are not used; the fetcher receives only the item.
        return new ThumbDataFetcher(album);
    }

    public static class ThumbModelLoaderFactory implements ModelLoaderFactory<MediaInfo.VideoItem, InputStream> {

        @Override
        public ModelLoader<MediaInfo.VideoItem, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new ThumbModelLoader();
        }

        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {

        }
    }

}
