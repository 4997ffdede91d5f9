package com.zalbevan.camera.mvvm.bindingadapter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import c.b.a.i_2;
import c.b.a.n.g_2;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.util.NoTransformation;
import com.zalbevan.camera.utility.EscapeProguard;

import common.util.AndroidUtil;

public class ImageHelper implements EscapeProguard {

    public static c.b.a.n.a argb8888() {
        return c.b.a.n.a.PREFER_ARGB_8888;
    }

    public static int getFilterItemSize() {
        // 16% of screen width, truncated: a 1080 px screen gives 172.
        return (int) (CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels * 0.16);
    }

    public static int getHalfThirdScreenWidth() {
        // Integer division happens twice: 1000 px gives 333, then 166.
        return getThirdScreenWidth() / 2;
    }

    public static int getPromotionSize() {
        return AndroidUtil.getDimensionPixelSize(CameraApp.getInstance(), R.dimen.promotion_size);
    }

    public static ColorFilter getStickerCategoryFilter() {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the sticker category image grayscale.
        cm.setSaturation(0);
        return new ColorMatrixColorFilter(cm);
    }

    public static int getThirdScreenWidth() {
        return CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels / 3;
    }

    public static i_2 high() {
        return i_2.HIGH;
    }

    public static i_2 immediate() {
        return i_2.IMMEDIATE;
    }

    public static i_2 low() {
        return i_2.LOW;
    }

    public static g_2 noTransformation() {
        return NoTransformation.get();
    }

    public static i_2 normal() {
        return i_2.NORMAL;
    }

    public static c.b.a.n.a rgb565() {
        return c.b.a.n.a.PREFER_RGB_565;
    }
}
