/*
 * Draws a store filter cell in one of two modes chosen by the checked flag. Unchecked shows the
 * FilterCategory thumbnail and hides the icon and both texts. Checked hides the thumbnail and
 * shows the icon with the banner's title and subtitle. Setters store a value, raise one dirty bit
 * and request a rebind, and executeBindings() snapshots and clears the bits before writing only
 * the views whose masks overlap them.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.FilterCategory;
import com.zalbevan.camera.modules.store.filters.StoreBannerFragment;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.widgets.SingleLayerImageView;

public class StoreFilterItemBindingImpl extends StoreFilterItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final TextView subtitleView;
    /**
     * Bits: 1 filterItem, 2 checked, 4 filter, 8 full refresh. Higher bits record the branches
     * taken in executeBindings().
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public StoreFilterItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 6 goes to setFilterItem, id 26 to setChecked (a null Boolean throws on unboxing) and
        // id 3 to setFilter. Any other id returns false.
        if (6 == variableId) {
            setFilterItem((FilterCategory) variable);
        } else if (26 == variableId) {
            setChecked((Boolean) variable);
        } else if (3 != variableId) {
            return false;
        } else {
            setFilter((StoreBannerFragment.BannerInfo) variable);
        }
        return true;
    }

    @Override
    public void setFilter(StoreBannerFragment.BannerInfo filter) {
        // Bit 4 reaches only the text writes through mask 14, not the visibility or the image.
        this.filter = filter;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setFilterItem(FilterCategory filterItem) {
        // Bit 1 reaches only the thumbnail load through mask 11, so a category change alone leaves
        // the texts and visibility untouched.
        this.filterItem = filterItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        // Bit 2 is in every mask except the refresh-only 8, so toggling checked redraws
        // visibility, image and text.
        this.checked = checked;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FilterCategory filterItem2 = this.filterItem;
        boolean checked2 = this.checked;
        StoreBannerFragment.BannerInfo filter2 = this.filter;
        boolean notChecked = false;
        int imageVisibility;
        int labelVisibility;
        // The low bits mirror the setters; the higher bits record which branch each expression took.
        if ((15 & dirtyFlags) != 0) {
            // Mask 14 covers checked, filter and refresh. A checked cell raises 128 and 2048,
            // which later allow the subtitle and title to be read. An unchecked cell raises 64 and
            // 1024 instead.
            if ((dirtyFlags & 14) != 0) {
                if (checked2) {
                    dirtyFlags |= 128 | 2048;
                } else {
                    dirtyFlags |= 64 | 1024;
                }
            }
            if ((dirtyFlags & 10) != 0) {
                dirtyFlags |= checked2 ? 512 : 256;
            }
            // Mask 11 (filterItem, checked and refresh) decides the thumbnail. When the cell is
            // unchecked, bit 8192 later allows thumbnailUrl to be read.
            if ((dirtyFlags & 11) != 0) {
                notChecked = !checked2;
                if ((dirtyFlags & 10) != 0) {
                    dirtyFlags |= notChecked ? 32 : 16;
                }
                if ((dirtyFlags & 11) != 0) {
                    dirtyFlags |= notChecked ? 8192 : 4096;
                }
                // Example: checked=true makes notChecked false, so the thumbnail is hidden (8). An
                // unchecked cell keeps it visible (0).
                if ((dirtyFlags & 10) != 0 && !notChecked) {
                    imageVisibility = 8;
                } else {
                    imageVisibility = 0;
                }
            } else {
                imageVisibility = 0;
            }
            // The label views take the opposite state: visible when checked and GONE (8) when not.
            if ((dirtyFlags & 10) != 0) {
                if (checked2) {
                    labelVisibility = 0;
                } else {
                    labelVisibility = 8;
                }
            } else {
                labelVisibility = 0;
            }
        } else {
            labelVisibility = 0;
            imageVisibility = 0;
        }
        // Bit 8192 is raised only on the unchecked branch, so a checked cell never reads the
        // category URL. A null category also yields null.
        String thumbnailUrl = (dirtyFlags & 8192) != 0 && filterItem2 != null ? filterItem2.thumbnailUrl : null;
        String ratioString;
        String titleString;
        if ((dirtyFlags & 2176) != 0) {
            // The banner is read only when the checked branch raised 128 and 2048, and a null
            // banner leaves both strings null.
            ratioString = (dirtyFlags & 128) != 0 && filter2 != null ? filter2.subtitle : null;
            titleString = (dirtyFlags & 2048) != 0 && filter2 != null ? filter2.title : null;
        } else {
            titleString = null;
            ratioString = null;
        }
        long textFlags = dirtyFlags & 14;
        if (textFlags != 0) {
            // An unchecked cell writes null to both texts, and those views are hidden in that
            // state.
            if (!checked2) {
                ratioString = null;
            }
            if (!checked2) {
                titleString = null;
            }
        } else {
            titleString = null;
            ratioString = null;
        }
        long imageFlags = dirtyFlags & 11;
        // Example: an unchecked cell whose category has a thumbnailUrl loads that URL, while a
        // checked cell passes null to the thumbnail.
        String imageUrl = imageFlags != 0 && notChecked ? thumbnailUrl : null;
        // Visibility depends only on checked, so mask 10 (checked or refresh) gates all four
        // visibility writes.
        if ((dirtyFlags & 10) != 0) {
            this.iconView.setVisibility(labelVisibility);
            this.thumbnail.setVisibility(imageVisibility);
            this.subtitleView.setVisibility(labelVisibility);
            this.titleView.setVisibility(labelVisibility);
        }
        // The placeholder is set only on a full refresh, because bit 8 is set only by invalidateAll() and not
        // by any variable setter.
        if ((dirtyFlags & 8) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.thumbnail, SizeProvider.getStoreFilterPlaceholder());
        }
        if (imageFlags != 0) {
            // No placeholder drawable is passed here. Only the background set on a full refresh
            // sits behind the loaded image.
            ImageBindingAdapter.loadImage(this.thumbnail, imageUrl, null, null, null, ImageHelper.immediate(), null,
                    null, null);
        }
        // Under mask 14, any filter, checked or refresh change rewrites both texts, even with
        // null.
        if (textFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, ratioString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 alone marks a full refresh, and every mask in executeBindings() includes it.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    private StoreFilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets the icon from slot 2, the container from 0, the thumbnail from 1 and
        // the title from 3. The subtitle in slot 4 stays private to this class.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (CoordinatorLayout) bindings[0], (SingleLayerImageView) bindings[1], (TextView) bindings[3]);
        this.iconView.setTag(null);
        this.container.setTag(null);
        this.thumbnail.setTag(null);
        this.subtitleView = (TextView) bindings[4];
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Called last so all five views are assigned before the first full pass is requested.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
