/*
 * Abstract data-binding base that exposes an ImageView, a LinearLayout and a RecyclerView from one
 * inflated layout as public final fields, with no layout variables.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final RecyclerView recyclerList;

    /**
     * The views are assigned after the ViewDataBinding constructor runs and are fixed from then
     * on. index is that constructor's count of observed local fields.
     */
    protected ImageListBinding(Object component, View root, int index
            , ImageView imageView
            , LinearLayout layoutContainer
            , RecyclerView recyclerList
                                   ) {
        super(component, root, index);
        this.imageView = imageView;
        this.layoutContainer = layoutContainer;
        this.recyclerList = recyclerList;
    }

}
