/*
 * Glide calls decode with the opened streams and the target size. A stream the downsampler cannot
 * decode is skipped, so the list transformation may get fewer parts than there were streams, or
 * none at all. Only the merged resource is returned to Glide.
 */
package com.zalbevan.camera.glide.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.zalbevan.camera.glide.model.InputStreamList;
import com.zalbevan.camera.glide.transform.ListTransformation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes each stream of the list with the downsampler, transforms each, then merges them into one
 * bitmap with the list transformation. Parts not in the result go back to the pool.
 */
public class ImageListBitmapDecoder implements ResourceDecoder<InputStreamList, Bitmap> {
    private final Downsampler downsampler;
    private final BitmapPool pool;
    private final DecodeFormat format;
    private final Transformation<Bitmap> transformation;
    private final ListTransformation<Bitmap> listTransformation;

    public ImageListBitmapDecoder(Downsampler downsampler, BitmapPool pool, DecodeFormat format,
                                  Transformation<Bitmap> transformation, ListTransformation<Bitmap> listTransformation) {
        this.downsampler = downsampler;
        this.pool = pool;
        this.format = format;
        this.transformation = transformation;
        this.listTransformation = listTransformation;
    }

    @Override
    public Resource<Bitmap> decode(InputStreamList source, int width, int height) {
        List<Resource<Bitmap>> parts = new ArrayList<>(source.size());
        for (InputStream stream : source) {
            // A null bitmap means the stream could not be decoded; that image is dropped instead
            // of failing the whole list.
            Bitmap bitmap = downsampler.decode(stream, pool, width, height, format);
            if (bitmap == null) {
                continue;
            }
            Resource<Bitmap> decoded = BitmapResource.obtain(bitmap, pool);
            Resource<Bitmap> transformed = transformation.transform(decoded, width, height);
            // A transformation may return the very resource it was given; recycling it then would
            // free the bitmap still in use, so only a replaced one is released.
            if (transformed != decoded) {
                decoded.recycle();
            }
            parts.add(transformed);
        }
        Resource<Bitmap> merged = listTransformation.transform(parts, width, height);
        Bitmap result = merged != null ? merged.get() : null;
        // Bitmaps are compared, not resources, since the merged result may wrap one part's bitmap;
        // that part is kept and every other part goes back to the pool. When merged is null,
        // result is null and all parts are recycled.
        for (Resource<Bitmap> part : parts) {
            if (part.get() != result) {
                part.recycle();
            }
        }
        return merged;
    }

    @Override
    public String getId() {
        // The id joins the downsampler, the format and both transformations, so a change in any of
        // them gives a different cache key.
        return "ImageListBitmapDecoder." + downsampler.getId() + format + transformation.getId() + listTransformation.getId();
    }
}
