/*
 * Computes and memoizes pixel sizes for gallery grid cells from the screen width and dimension
 * spacing, and lazily caches placeholder drawables and a play-icon layer. Static getters delegate
 * to one lazily created instance. The screen-size getters read the display metrics fresh on every
 * call, while the grid sizes are computed only once.
 */
package com.zalbevan.camera.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.ImageViewEx;
import common.util.DensityUtil;

/**
 * The class for manage the size of views
 *
 */
public class SizeProvider implements EscapeProguard {

    /**
     * -1 marks a size as not yet computed. Once set, a size is kept even if the display width
     * later changes.
     */
    private int mGalleryPhotoSize = -1;
    private int mGalleryAlbumSize = -1;

    private static SizeProvider sInstance;

    private Drawable mMusicDefaultAlbum;

    private Drawable mStoreFilterDefaultCover;

    private ImageViewEx.Layer mPlayLayer;

    private SizeProvider() {
    }

    private int computeGalleryAlbumSize() {
        if (mGalleryAlbumSize < 0) {
            Context context = CameraApp.getInstance();
            int spaceNum = 1;
            int intervalSize = DensityUtil.getDimensionPixelSize(context, R.dimen.albums_grid_item_space);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Two columns with one gap between them. For example, a width of 1080 and a gap of 12
            // give (1080 - 12) / 2 = 534.
            mGalleryAlbumSize = (metrics.widthPixels - spaceNum * intervalSize) / 2;
        }
        return mGalleryAlbumSize;
    }

    private int computeGalleryPhotoSize() {
        if (mGalleryPhotoSize < 0) {
            Context context = CameraApp.getInstance();
            int spaceNum = 3;
            int intervalSize = DensityUtil.getDimensionPixelSize(context, R.dimen.photos_grid_item_space);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Four columns with three gaps. For example, (1080 - 3 * 12) / 4 = 261.
            mGalleryPhotoSize = (metrics.widthPixels - spaceNum * intervalSize) / 4;
        }
        return mGalleryPhotoSize;
    }

    public static int getGalleryAlbumSize() {
        return getInstance().computeGalleryAlbumSize();
    }

    public static int getGalleryPhotoSize() {
        return getInstance().computeGalleryPhotoSize();
    }

    public static SizeProvider getInstance() {
        if (sInstance == null) {
            // Re-checks under the class lock before creating, so threads that raced past the first
            // check do not each create an instance.
            synchronized (SizeProvider.class) {
                if (sInstance == null) {
                    sInstance = new SizeProvider();
                }
            }
        }
        return sInstance;
    }

    public static Drawable getMusicAlbumPlaceholder() {
        return getInstance().getMusicDefaultAlbum();
    }

    public static int getScreenHalfWidth() {
        return getScreenWidth() / 2;
    }

    public static int getScreenHeight() {
        return CameraApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStoreCardHeight() {
        // Cards use a 2:1 aspect ratio.
        return getStoreCardWidth() / 2;
    }

    public static int getStoreCardWidth() {
        // Subtracts the edge space on both sides. For example, 1080 - 2 * 32 = 1016 gives a card
        // height of 508.
        return getScreenWidth() - DensityUtil.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.common_edge_space) * 2;
    }

    public static Drawable getStoreFilterPlaceholder() {
        return getInstance().getStoreFilterDefaultCover();
    }

    /**
     * Loads the drawable once and returns that same instance to every caller.
     */
    public Drawable getMusicDefaultAlbum() {
        if (mMusicDefaultAlbum == null) {
            Resources resources = CameraApp.getInstance().getResources();
            mMusicDefaultAlbum = resources.getDrawable(R.drawable.ic_music_placeholder);
        }
        return mMusicDefaultAlbum;
    }

    /**
     * Centers a 32 dp icon inside one gallery photo cell. If the cell is 261 px and 32 dp is 96
     * px, padding is (261 - 96) / 2 = 82 and the clip rect spans 82..178 on both axes. The icon
     * bitmap is decoded only once.
     */
    public ImageViewEx.Layer getPhotoPlayLayer() {
        if (mPlayLayer == null) {
            Context context = CameraApp.getInstance();
            Resources resources = context.getResources();
            Bitmap iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_preview_play_white);
            int realSize = DensityUtil.dp2px(context, 32);
            int padding = (getGalleryPhotoSize() - realSize) / 2;
            Rect clipRegion = new Rect(padding, padding, padding + realSize, padding + realSize);
            mPlayLayer = new ImageViewEx.BitmapLayer(clipRegion, iconBitmap);
        }
        return mPlayLayer;
    }

    public Drawable getStoreFilterDefaultCover() {
        if (mStoreFilterDefaultCover == null) {
            Resources resources = CameraApp.getInstance().getResources();
            mStoreFilterDefaultCover = resources.getDrawable(R.drawable.store_filter_loading_bg);
        }
        return mStoreFilterDefaultCover;
    }

    public static int getScreenHeight(float rate) {
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel. For example,
        // 1920 * 0.33 = 633.6 becomes 634.
        return (int) (getScreenHeight() * rate + 0.5d);
    }

    public static int getScreenWidth(float rate) {
        return (int) (getScreenWidth() * rate + 0.5d);
    }
}
