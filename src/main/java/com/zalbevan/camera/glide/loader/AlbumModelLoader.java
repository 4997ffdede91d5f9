/*
 * Glide model loader that turns a MediaInfo.AudioItem into an InputStream by handing it to
 * AlbumDataFetcher. ConfigModule registers the nested factory for that model type.
 */
package com.zalbevan.camera.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.zalbevan.camera.glide.fetcher.AlbumDataFetcher;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import java.io.InputStream;

public class AlbumModelLoader implements ModelLoader {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(Object model, int width, int height) {
        // The raw ModelLoader type lets any object in, so a model other than an AudioItem fails
        // with ClassCastException. The ConfigModule registration sends only AudioItem models here.
        return buildFetcher((MediaInfo.AudioItem) model, width, height);
    }

    public DataFetcher<InputStream> buildFetcher(MediaInfo.AudioItem albumItem, int width, int height) {
        // Width and height are not used; the fetcher receives only the item.
        return new AlbumDataFetcher(albumItem);
    }

    public static class AlbumModelLoaderFactory implements ModelLoaderFactory<MediaInfo.AudioItem, InputStream> {

        @Override
        public ModelLoader<MediaInfo.AudioItem, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new AlbumModelLoader();
        }

        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {

        }
    }

}
