/*
 * Holds the views of a layout with a root LinearLayout, a ScrollRecyclerView and an arrow image.
 * The constructor stores each view in the field of the same name.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.widgets.ScrollRecyclerView;

public abstract class ScrollListBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public final ScrollRecyclerView scrollList;

    public final AppCompatImageView arrowIcon;

    /**
     * Kept for a subclass; this class declares no setter for it.
     */
    protected boolean mEditing;

    protected ScrollListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout rootLayout,
                                ScrollRecyclerView scrollList,
                                AppCompatImageView arrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.scrollList = scrollList;
        this.arrowIcon = arrowIcon;
    }
}
