package com.zalbevan.camera.mvvm.bindingadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import c.b.a.i_2;
import c.b.a.n.g_2;
import c.b.a.n.j.l;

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

    private static GridBitmapTransformation glideFactory;

    private static l<StringList, InputStreamList> modelLoaderCache;

    public static c.b.a.b_2 buildRequest(Context context, Object model, Drawable placeHolder, g_2<Bitmap>[] transformations, ImageSize size, i_2 priority, c.b.a.n.a decodeFormat, c.b.a.n.i.b_2 diskCacheStrategy, c.b.a.r.d_2 listener) {

        c.b.a.b_2 requestBuilder = c.b.a.g_2.u(context).s(model).R();
        // A null strategy means ALL.
        requestBuilder.l(diskCacheStrategy != null ? diskCacheStrategy : c.b.a.n.i.b_2.ALL);

        // An empty array is treated like null.
        if (transformations != null && transformations.length > 0) {
            requestBuilder.A(transformations);
        }
        else {
            requestBuilder.A(NoTransformation.get());
        }

        if (placeHolder != null) {
            requestBuilder.v(placeHolder);
        }
        if (size != null) {
            Downsampler downsampler = size.getDownsampler();
            // Downsamplers are compared by identity; any other instance leaves the default, but
            // width and height still apply.
            if (downsampler == ImageSize.AT_LEAST) {
                requestBuilder.B();
            }
            else if (downsampler == ImageSize.AT_MOST) {
                requestBuilder.D();
            }
            else if (downsampler == ImageSize.NONE) {
                requestBuilder.C();
            }
            requestBuilder.u(size.getWidth(), size.getHeight());
        }
        if (priority != null) {
            requestBuilder.w(priority);
        }
        if (listener != null) {
            requestBuilder.r(listener);
        }
        if (decodeFormat != null) {
            requestBuilder.M(decodeFormat);
        }

        return requestBuilder;
    }

    public static c.b.a.e_2 buildThumbnailRequest(Context context, String[] imageListUrl, Drawable placeHolder, g_2<Bitmap>[] transformations, ImageSize size,
            g_2<Bitmap>[] thumbnailTransformations, i_2 priority, c.b.a.n.a decodeFormat, c.b.a.r.d_2 listener) {

        StringList list = StringList.of(imageListUrl);

        c.b.a.n.i.m.c_2 pool = c.b.a.g_2.j(CameraApp.getInstance()).m();

        // The model loader and grid transformation are created on first use and then shared by
        // every later thumbnail request.
        initCaches();

        // Unlike buildRequest, the thumbnail path always sets a format and falls back to RGB_565
        // when none is given.
        if (decodeFormat == null) {
            decodeFormat = c.b.a.n.a.PREFER_RGB_565;
        }

        Downsampler downsampler;
        if (size != null) {
            downsampler = size.getDownsampler();
        }
        else {
            downsampler = Downsampler.d;
        }
        ImageListBitmapDecoder decoder = new ImageListBitmapDecoder(downsampler, pool, decodeFormat,
                transformations != null ? new c.b.a.n.d_2<>(transformations) : NoTransformation.get(), glideFactory);

        Bitmap.CompressFormat cFormat;
        // ARGB_8888 output is stored as PNG so alpha survives; anything else becomes JPEG. Both
        // use quality 100.
        if (decodeFormat == c.b.a.n.a.PREFER_ARGB_8888) {
            cFormat = Bitmap.CompressFormat.PNG;
        }
        else {
            cFormat = Bitmap.CompressFormat.JPEG;
        }

        c.b.a.e_2 requestBuilder = c.b.a.g_2.u(context).z(modelLoaderCache, InputStreamList.class).c(StringList.class)
                .a(Bitmap.class).j(decoder).m(new BitmapEncoder(cFormat, 100)).h(new c.b.a.n.k.f.c_2<>(new StreamBitmapDecoder(Downsampler.c_4, pool, decodeFormat)))
                .l(c.b.a.n.i.b_2.RESULT).s(list).v(placeHolder);

        // Only null skips this; an empty array is passed on.
        if (thumbnailTransformations != null) {
            requestBuilder.A(thumbnailTransformations);
        }
        if (size != null) {
            requestBuilder.u(size.getWidth(), size.getHeight());
        }
        if (priority != null) {
            requestBuilder.w(priority);
        }
        if (listener != null) {
            requestBuilder.r(listener);
        }
        return requestBuilder;
    }

    private static void initCaches() {
        if (modelLoaderCache == null) {
            modelLoaderCache = new ImageListModelLoader();
        }
        if (glideFactory == null) {
            glideFactory = new GridBitmapTransformation(CameraApp.getInstance());
        }
    }

    /**
     * Only Activity contexts can be invalid; application and other contexts always pass.
     * FragmentActivity is tested first because it is also an Activity, so it gets its own
     * destroyed check.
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

    public static void setViewHeight(View view, int length) {
        // Edits the existing LayoutParams in place; a view without LayoutParams throws
        // NullPointerException.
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
