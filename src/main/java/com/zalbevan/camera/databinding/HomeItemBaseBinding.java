/*
 * Abstract base for a home list item with a single icon view and three nullable variables. The
 * constructor hands the binding arguments to ViewDataBinding and then fixes the icon. Every setter
 * is abstract, so how a variable change reaches the views depends entirely on the subclass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the mImageUrl, mFilterGroup and mFragment variables. Subclasses implement the setters and read these
 * protected fields when binding.
 */
public abstract class HomeItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    // variables
    @Nullable
    protected java.lang.String mImageUrl;
    @Nullable
    protected com.zalbevan.camera.media.FilterGroup mFilterGroup;
    @Nullable
    protected com.zalbevan.camera.modules.home.CameraFragment mFragment;

    protected HomeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconView
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }

    public abstract void setImagePath(@Nullable java.lang.String mImageUrl);

    public abstract void setPromotion(@Nullable com.zalbevan.camera.media.FilterGroup mFilterGroup);

    public abstract void setHandler(@Nullable com.zalbevan.camera.modules.home.CameraFragment mFragment);

}
