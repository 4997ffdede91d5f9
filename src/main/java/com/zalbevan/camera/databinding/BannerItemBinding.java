/*
 * Binds a BannerItem's title, subtitle and icon into one image view and two text views, and sizes
 * the image from the screen width. setBannerItem stores the item in the inherited biReporter
 * field, raises bit 0x1 and requests a rebind. invalidateAll replaces the flags with 0x2.
 * executeBindings takes and clears the flags under the lock, copies the item's values into the
 * views when either bit is set, and applies the image size only for 0x2.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalbevan.camera.modules.banner.BannerItem;
import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.utility.SizeProvider;

public class BannerItemBinding extends TextInfoBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    /**
     * Bit 0x1 marks a new BannerItem and bit 0x2 a full invalidate. The field starts with every
     * bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public BannerItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three bound views. Both lookup tables are null, so every view
        // is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BannerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the binding tags that were read during mapping.
        this.imageView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 45 is the id of this layout's banner item variable; any other id returns false and
        // changes nothing.
        if (45 == variableId) {
            setBannerItem((BannerItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBannerItem(BannerItem BannerItem) {
        this.biReporter = BannerItem;
        // Uses the same lock that executeBindings takes to read and clear the flags, so a bit
        // raised meanwhile is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringBiReporterTitle = null;
        java.lang.String javaLangStringBiReporterSubTitle = null;
        android.graphics.drawable.Drawable biReporterCardImage = null;
        BannerItem biReporter = this.biReporter;

        // With a null item all three values stay null, so the image and both texts are cleared
        // rather than left stale.
        if ((dirtyFlags & 0x3L) != 0) {

                if (biReporter != null) {
                    javaLangStringBiReporterTitle = biReporter.getTitle();
                    javaLangStringBiReporterSubTitle = biReporter.getSubtitle();
                    biReporterCardImage = biReporter.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.imageView, biReporterCardImage);
            TextViewBindingAdapter.setText(this.titleView, javaLangStringBiReporterTitle);
            TextViewBindingAdapter.setText(this.subtitleView, javaLangStringBiReporterSubTitle);
        }
        // 0x2 is only set by invalidateAll, so the image size is applied once
        if ((dirtyFlags & 0x2L) != 0) {
                // The factors 0.583 for height and 0.666 for width both go through
                // SizeProvider.getScreenWidth, so the size depends on the screen and not on the
                // item.
                GlideBindingAdapterBase.setViewHeight(this.imageView, SizeProvider.getScreenWidth(0.583f));
                GlideBindingAdapterBase.setViewWidth(this.imageView, SizeProvider.getScreenWidth(0.666f));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 is dropped. That loses nothing,
                // because the 0x3 test also passes for 0x2 alone and rewrites the views from the
                // current item.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
