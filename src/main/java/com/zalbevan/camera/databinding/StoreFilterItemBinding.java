/*
 * Abstract binding base for a store filter cell holding an icon, a coordinator container, a
 * single-layer thumbnail and a title. It keeps three inputs for a subclass to draw: a
 * FilterCategory, a checked flag and a BannerInfo from StoreBannerFragment, each set through an
 * abstract setter. The constructor only forwards the component, root and field count and stores
 * the views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.FilterCategory;
import com.zalbevan.camera.modules.store.filters.StoreBannerFragment;
import com.zalbevan.camera.widgets.SingleLayerImageView;

public abstract class StoreFilterItemBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final CoordinatorLayout container;
    public final SingleLayerImageView thumbnail;
    public final TextView titleView;
    protected FilterCategory filterItem;
    protected boolean checked;
    protected StoreBannerFragment.BannerInfo filter;

    protected StoreFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, CoordinatorLayout container, SingleLayerImageView thumbnail, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
    }

    public abstract void setFilterItem(FilterCategory filterItem);

    public abstract void setChecked(boolean checked);

    public abstract void setFilter(StoreBannerFragment.BannerInfo filter);

}
