/*
 * Loads bitmaps into ImageViews for data binding. Every path either starts a Glide request through
 * the base class builders or shows the placeholder. loadImage routes strings that do not start
 * with "http" to a plain file load and everything else to a URL load. loadMedia picks a route by
 * media type, and loadImages picks one by how many URLs it gets. Each Glide-backed loader except
 * loadFile first checks isContextValid and falls back to the placeholder when the hosting activity
 * is gone.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;

import java.io.File;

public class ImageBindingAdapter extends GlideBindingAdapterBase {

    /**
     * The audio item object itself is the Glide model, so a loader registered for that type has to
     * supply its image.
     */
    private static void loadAudio(ImageView view, MediaInfo.AudioItem audioItem, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat format, DiskCacheStrategy cacheStrategy, RequestListener listener) {
        if (isContextValid(view.getContext())) {
            buildRequest(view.getContext(), audioItem, placeHolder, transformations, size, priority, format, cacheStrategy, listener).into(view);
        }
        else {
            view.setImageDrawable(placeHolder);
        }
    }

    /**
     * This path skips the context check and ignores transformations, size, priority, format, cache
     * strategy and listener. It applies only the placeholder.
     */
    public static void loadFile(ImageView view, String path, Drawable placeHolder) {
        Glide.with(view.getContext()).load(new File(path)).asBitmap().placeholder(placeHolder).into(view);
    }

    public static void loadImage(ImageView view, String url, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat decodeFormat, DiskCacheStrategy cacheStrategy, RequestListener listener) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            loadFile(view, url, placeHolder);
        }
        else {
            loadUrl(view, url, placeHolder, transformations, size, priority, decodeFormat, cacheStrategy, listener);
        }
    }

    private static void loadUrl(ImageView view, String url, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat decodeFormat, DiskCacheStrategy cacheStrategy, RequestListener listener) {

        if (isContextValid(view.getContext())) {
            buildRequest(view.getContext(), url, placeHolder, transformations, size, priority, decodeFormat, cacheStrategy, listener).into(view);
        }
        else {
            view.setImageDrawable(placeHolder);
        }
    }

    public static void loadMedia(ImageView view, MediaInfo info, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat format, DiskCacheStrategy cacheStrategy, RequestListener listener) {
        // A null info, or a type not handled below, only shows the placeholder.
        if (info == null) {
            view.setImageDrawable(placeHolder);
        }
        else {
            switch (info.getType()) {
                case AUDIO:
                    loadAudio(view, info.getAudioItem(), placeHolder, transformations, size, priority, format, cacheStrategy, listener);
                    break;
                case IMAGE:
                    // For images the file path is loaded through loadUrl, so it keeps the
                    // transformations and sizing that loadFile would drop.
                    loadUrl(view, info.getFilePath(), placeHolder, transformations, size, priority, format, cacheStrategy, listener);
                    break;
                case VIDEO:
                    loadVideo(view, info.getVideoItem(), placeHolder, transformations, size, priority, format, cacheStrategy, listener);
                    break;
                default:
                    view.setImageDrawable(placeHolder);
            }

        }
    }

    public static void loadImages(ImageView view, String[] urls, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size,
            Transformation<Bitmap>[] thumbnailTransformations, Priority priority, DecodeFormat decodeFormat, DiskCacheStrategy cacheStrategy, RequestListener listener) {
        // Two or more URLs are combined into a single thumbnail request. One URL, or none, takes
        // the single-URL path, where thumbnailTransformations are passed in the transformations
        // slot. For example, {"a"} loads "a" alone, and {} loads an empty string.
        if (urls.length > 1) {
            // cacheStrategy is not forwarded here, because buildThumbnailRequest always uses
            // RESULT caching.
            loadUrls(view, urls, placeHolder, transformations, size, thumbnailTransformations, priority, decodeFormat, listener);
        }
        else if (urls.length == 1) {
            loadUrl(view, urls[0], placeHolder, thumbnailTransformations, size, priority, decodeFormat, cacheStrategy, listener);
        }
        else {
            loadUrl(view, "", placeHolder, thumbnailTransformations, size, priority, decodeFormat, cacheStrategy, listener);
        }
    }

    private static void loadUrls(ImageView view, String[] urls, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size,
            Transformation<Bitmap>[] thumbnailTransformations, Priority priority, DecodeFormat decodeFormat, RequestListener listener) {
        Context context = view.getContext();
        if (isContextValid(context)) {
            buildThumbnailRequest(context, urls, placeHolder, transformations, size, thumbnailTransformations, priority, decodeFormat, listener).into(view);
        }
        else {
            view.setImageDrawable(placeHolder);
        }
    }

    /**
     * As with audio, the video item itself is the Glide model.
     */
    private static void loadVideo(ImageView view, MediaInfo.VideoItem videoItem, Drawable placeHolder, Transformation<Bitmap>[] transformations, ImageSize size, Priority priority, DecodeFormat format, DiskCacheStrategy cacheStrategy, RequestListener listener) {
        if (isContextValid(view.getContext())) {
            buildRequest(view.getContext(), videoItem, placeHolder, transformations, size, priority, format, cacheStrategy, listener).into(view);
        }
        else {
            view.setImageDrawable(placeHolder);
        }
    }

    public static void loadResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
