package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseStickerPanelBinding extends ViewDataBinding {
    protected BaseStickerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline guideline,com.google.android.material.tabs.TabLayout tabLayout,androidx.viewpager.widget.ViewPager viewPager,android.view.View divider,androidx.appcompat.widget.AppCompatImageButton btnAction,android.view.View shadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.divider = divider;
        this.btnAction = btnAction;
        this.shadow = shadow;
    }

    // variables
    protected boolean mVisible;
    protected boolean mExpanded;

    public final Guideline guideline;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final View divider;
    public final AppCompatImageButton btnAction;
    public final View shadow;
    /**
     * setVariable unboxes a Boolean before calling these, so a null value throws
     * NullPointerException before either one runs.
     */
    public abstract void setExpanded(boolean pValue);
    public abstract void setVisible(boolean pValue);
}
