/*
 * Supplies constants and screen-derived sizes for use in binding expressions. These include Glide
 * priorities and decode formats, a pass-through transformation, a grayscale color filter, and
 * pixel sizes taken from the application's display width or a dimension resource.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.util.NoTransformation;
import com.zalbevan.camera.utility.EscapeProguard;

import common.util.AndroidUtil;

public class ImageHelper implements EscapeProguard {

    public static DecodeFormat argb8888() {
        return DecodeFormat.PREFER_ARGB_8888;
    }

    /**
     * 16% of the display width, truncated. For example, 1080 * 0.16 = 172.8 gives 172.
     */
    public static int getFilterItemSize() {
        return (int) (CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels * 0.16);
    }

    /**
     * Uses integer division twice. For example, a width of 1000 gives 1000 / 3 = 333, then 333 / 2
     * = 166.
     */
    public static int getHalfThirdScreenWidth() {
        return getThirdScreenWidth() / 2;
    }

    public static int getPromotionSize() {
        return AndroidUtil.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.promotion_size);
    }

    /**
     * Saturation 0 strips color, so whatever this filter is applied to is drawn in grayscale.
     */
    public static ColorFilter getStickerCategoryFilter() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Reads the display metrics on every call, so the value follows the current width of the
     * application resources' display.
     */
    public static int getThirdScreenWidth() {
        return CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels / 3;
    }

    public static Priority high() {
        return Priority.HIGH;
    }

    public static Priority immediate() {
        return Priority.IMMEDIATE;
    }

    public static Priority low() {
        return Priority.LOW;
    }

    public static Transformation noTransformation() {
        return NoTransformation.get();
    }

    public static Priority normal() {
        return Priority.NORMAL;
    }

    public static DecodeFormat rgb565() {
        return DecodeFormat.PREFER_RGB_565;
    }
}
