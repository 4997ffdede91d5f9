/*
 * Holds seven views of a preview-pager layout as final public fields, so callers reach the header,
 * page indicator, content area, list, toolbar, title and ViewPager without lookups; it declares no
 * bound variables.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbevan.camera.widgets.CircleIndicatorEx;

public abstract class BasePreviewPagerBinding extends ViewDataBinding {
    /**
     * The parameter named linearLayout is stored in contentLayout; a subclass must pass the views
     * in exactly this parameter order, because each argument is assigned by position to the
     * matching field.
     */
    protected BasePreviewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout headerLayout,com.zalbevan.camera.widgets.CircleIndicatorEx indicator,android.widget.LinearLayout linearLayout,androidx.recyclerview.widget.RecyclerView recyclerView,androidx.appcompat.widget.Toolbar toolbar,android.widget.TextView titleText,androidx.viewpager.widget.ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.indicator = indicator;
        this.contentLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.pager = pager;
    }

    public final LinearLayout headerLayout;
    public final CircleIndicatorEx indicator;
    public final LinearLayout contentLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final ViewPager pager;
}
