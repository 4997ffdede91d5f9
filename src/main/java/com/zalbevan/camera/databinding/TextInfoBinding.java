/*
 * Abstract data-binding base that exposes an image view and two text views as public final fields,
 * plus a protected BannerItem slot for a layout variable.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.banner.BannerItem;

public abstract class TextInfoBinding extends ViewDataBinding {

    /**
     * This class never assigns it, so it stays null until a subclass writes it.
     */
    protected BannerItem biReporter;

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Views are stored after ViewDataBinding is initialised and are fixed from then on.
     */
    protected TextInfoBinding(Object component, View root, int index
            , ImageView imageView
            , TextView titleView
            , TextView subtitleView
                                   ) {
        super(component, root, index);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
