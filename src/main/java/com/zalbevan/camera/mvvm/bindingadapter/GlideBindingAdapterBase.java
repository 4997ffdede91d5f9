/*
 * Builds Glide bitmap requests for the data-binding adapters. buildRequest loads a single model,
 * such as a URL string, file path or media item, while buildThumbnailRequest decodes a list of
 * image URLs through a custom model loader and decoder into one bitmap and caches that result on
 * disk. Both fill in defaults where arguments are null and return an unstarted builder that the
 * caller finishes with into(). Callers check isContextValid first, because Glide refuses loads
 * bound to a destroyed activity. The loader and grid transformation used for thumbnails are
 * static, created on first use and shared by every later request.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.glide.decoder.ImageListBitmapDecoder;
import com.zalbevan.camera.glide.loader.ImageListModelLoader;
import com.zalbevan.camera.glide.model.InputStreamList;
import com.zalbevan.camera.glide.model.StringList;
import com.zalbevan.camera.glide.transform.GridBitmapTransformation;
import com.zalbevan.camera.glide.util.NoTransformation;

import common.util.AndroidUtil;

public class GlideBindingAdapterBase {

    /**
     * Created by initCaches on the first thumbnail request and handed to every
     * ImageListBitmapDecoder built afterwards.
     */
    private static GridBitmapTransformation glideFactory;

    /**
     * Loader that turns a StringList into an InputStreamList, shared by all thumbnail requests
     * once initCaches has run.
     */
    private static ModelLoader<StringList, InputStreamList> modelLoaderCache;

    public static BitmapRequestBuilder buildRequest(Context context, Object model, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat decodeFormat, DiskCacheStrategy diskCacheStrategy, RequestListener listener) {

        BitmapRequestBuilder requestBuilder = Glide.with(context).load(model).asBitmap();
        // A null strategy means DiskCacheStrategy.ALL, which caches both the source data and the
        // transformed result.
        requestBuilder.diskCacheStrategy(diskCacheStrategy != null ? diskCacheStrategy : DiskCacheStrategy.ALL);

        // An explicit NoTransformation still marks a transform as set, so Glide does not add its
        // scale-type-based crop or fit when the request goes into an ImageView.
        if (transformations != null && transformations.length > 0) {
            requestBuilder.transform(transformations);
        }
        else {
            requestBuilder.transform(NoTransformation.get());
        }

        if (placeHolder != null) {
            requestBuilder.placeholder(placeHolder);
        }
        if (size != null) {
            Downsampler downsampler = size.getDownsampler();
            // The downsampling mode is chosen by comparing against ImageSize's constants. If none
            // of them matches, no mode call is made, but the override size below still applies.
            if (downsampler == ImageSize.AT_LEAST) {
                requestBuilder.approximate();
            }
            else if (downsampler == ImageSize.AT_MOST) {
                requestBuilder.atMost();
            }
            else if (downsampler == ImageSize.NONE) {
                requestBuilder.asIs();
            }
            requestBuilder.override(size.getWidth(), size.getHeight());
        }
        if (priority != null) {
            requestBuilder.priority(priority);
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        if (decodeFormat != null) {
            requestBuilder.format(decodeFormat);
        }

        return requestBuilder;
    }

    public static GenericRequestBuilder buildThumbnailRequest(Context context, String[] imageListUrl, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size,
            Transformation<Bitmap>[] thumbnailTransformations, Priority priority, DecodeFormat decodeFormat, RequestListener listener) {

        StringList list = StringList.of(imageListUrl);

        BitmapPool pool = Glide.get(CameraApp.getInstance()).getBitmapPool();

        initCaches();

        // A null format becomes RGB_565, which uses two bytes per pixel instead of four and
        // carries no alpha.
        if (decodeFormat == null) {
            decodeFormat = DecodeFormat.PREFER_RGB_565;
        }

        Downsampler downsampler;
        // With no size given, AT_LEAST downsampling is used and no override is applied further
        // down.
        if (size != null) {
            downsampler = size.getDownsampler();
        }
        else {
            downsampler = Downsampler.AT_LEAST;
        }
        ImageListBitmapDecoder decoder = new ImageListBitmapDecoder(downsampler, pool, decodeFormat,
                transformations != null && transformations.length > 0 ? new MultiTransformation<>(transformations) : NoTransformation.get(), glideFactory);

        Bitmap.CompressFormat cFormat;
        // PNG keeps the alpha channel that ARGB_8888 can carry. Every other format, including the
        // RGB_565 default, is stored as JPEG. In both cases the encoder runs at quality 100.
        if (decodeFormat == DecodeFormat.PREFER_ARGB_8888) {
            cFormat = Bitmap.CompressFormat.PNG;
        }
        else {
            cFormat = Bitmap.CompressFormat.JPEG;
        }

        // Only the transformed result is cached, with RESULT. The cache decoder reads that stored
        // file back as a single stream with AT_LEAST downsampling, so a cache hit skips loading
        // the whole URL list again. The placeholder is passed through even when it is null.
        GenericRequestBuilder requestBuilder = Glide.with(context).using(modelLoaderCache, InputStreamList.class).from(StringList.class)
                .as(Bitmap.class).decoder(decoder).encoder(new BitmapEncoder(cFormat, 100)).cacheDecoder(new FileToStreamDecoder<>(new StreamBitmapDecoder(Downsampler.AT_LEAST, pool, decodeFormat)))
                .diskCacheStrategy(DiskCacheStrategy.RESULT).load(list).placeholder(placeHolder);

        // Here only thumbnailTransformations are applied to the finished bitmap. The
        // transformations argument was already folded into the decoder above.
        if (thumbnailTransformations != null && thumbnailTransformations.length > 0) {
            requestBuilder.transform(thumbnailTransformations);
        }
        if (size != null) {
            requestBuilder.override(size.getWidth(), size.getHeight());
        }
        if (priority != null) {
            requestBuilder.priority(priority);
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        return requestBuilder;
    }

    /**
     * The null checks give lazy, one-time creation. Later calls reuse the same two instances.
     */
    private static void initCaches() {
        if (modelLoaderCache == null) {
            modelLoaderCache = new ImageListModelLoader();
        }
        if (glideFactory == null) {
            glideFactory = new GridBitmapTransformation(CameraApp.getInstance());
        }
    }

    /**
     * Only activities are checked. Any other context, such as the application, counts as valid.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof FragmentActivity) {
            if (AndroidUtil.isFragmentActivityDestroyed((FragmentActivity) context)) {
                return false;
            }
        }
        else if (context instanceof Activity) {
            if (AndroidUtil.isActivityDestroyed((Activity) context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * These setters write straight into the view's existing layout params, so the view must
     * already have params or a null dereference follows.
     */
    public static void setViewHeight(View view, int length) {
        view.getLayoutParams().height = length;
    }

    public static void setViewSize(View view, int length) {
        ViewGroup.LayoutParams parms = view.getLayoutParams();
        parms.width = length;
        parms.height = length;
    }

    public static void setViewWidth(View view, int length) {
        view.getLayoutParams().width = length;
    }
}
