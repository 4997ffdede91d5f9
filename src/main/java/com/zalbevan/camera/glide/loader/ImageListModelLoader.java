/*
 * Glide model loader that turns a StringList of images into an InputStreamList through
 * ImageListDataFetcher, ignoring the requested size. It has no factory, and ConfigModule does not
 * register it.
 */
package com.zalbevan.camera.glide.loader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import com.zalbevan.camera.glide.fetcher.ImageListDataFetcher;
import com.zalbevan.camera.glide.model.InputStreamList;
import com.zalbevan.camera.glide.model.StringList;

public class ImageListModelLoader implements ModelLoader<StringList, InputStreamList> {

    @Override
    public DataFetcher<InputStreamList> getResourceFetcher(StringList images, int width, int height) {
        return new ImageListDataFetcher(images);
    }

}
