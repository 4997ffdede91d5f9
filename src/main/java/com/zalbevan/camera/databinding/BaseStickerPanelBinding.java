/*
 * Declares the sticker panel's views and two boolean variables for a subclass to bind.
 * setTranslucent and setVideoMode are left abstract, and the subclass decides which of the
 * protected fields mVisible and mExpanded each one writes and whether it triggers a rebind.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseStickerPanelBinding extends ViewDataBinding {
    /**
     * Stores the six views passed in; a subclass supplies them, cast from its mapped bindings
     * array, in this parameter order.
     */
    protected BaseStickerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline guideline,com.google.android.material.tabs.TabLayout categoryTabs,androidx.viewpager.widget.ViewPager stickerPager,android.view.View divider,androidx.appcompat.widget.AppCompatImageButton vipButton,android.view.View shadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.categoryTabs = categoryTabs;
        this.stickerPager = stickerPager;
        this.divider = divider;
        this.vipButton = vipButton;
        this.shadow = shadow;
    }

    // variables
    protected boolean mVisible;
    protected boolean mExpanded;

    public final Guideline guideline;
    public final TabLayout categoryTabs;
    public final ViewPager stickerPager;
    public final View divider;
    public final AppCompatImageButton vipButton;
    public final View shadow;
    public abstract void setVideoMode(boolean pValue);
    public abstract void setTranslucent(boolean pValue);
}
