/*
 * Abstract base that holds final, typed references to the views of a paged gallery screen,
 * including its pager, back and share buttons, list and empty-state text. A subclass finds the
 * views and passes them to the constructor. There are no variables or bind steps here, so callers
 * use the class only for direct access to those views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class GalleryPagerBaseBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.ImageButton shareButton;
    @NonNull
    public final android.widget.LinearLayout tabLayout;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final TextView emptyView;

    /**
     * Each view argument is assigned by position to the final field of the same name, so a
     * subclass must pass the views in this order.
     */
    protected GalleryPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager pager
        , android.widget.ImageButton backButton
        , android.widget.ImageButton shareButton
        , android.widget.LinearLayout tabLayout
        , android.widget.FrameLayout container
        , androidx.recyclerview.widget.RecyclerView listView
        , androidx.core.widget.NestedScrollView scrollView
        , TextView emptyView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.tabLayout = tabLayout;
        this.container = container;
        this.listView = listView;
        this.scrollView = scrollView;
        this.emptyView = emptyView;
    }

}
