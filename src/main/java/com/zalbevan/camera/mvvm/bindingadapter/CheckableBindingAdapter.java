/*
 * Binds a checkable frame layout's check-mark drawable, its gravity and its checked state from
 * three bound values.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.graphics.drawable.Drawable;

import com.zalbevan.camera.widgets.CheckableFrameLayout;

public class CheckableBindingAdapter extends GlideBindingAdapterBase {

    /**
     * The check-mark drawable and gravity are applied before the checked state.
     */
    public static void bindCheckable(CheckableFrameLayout view, boolean isChecked, Drawable checkMarkDrawable, int checkMarkGravity) {
        view.setCheckMarkDrawable(checkMarkDrawable);
        view.setCheckMarkGravity(checkMarkGravity);
        view.setChecked(isChecked);
    }
}
