/*
 * Binds a paged layout (app bar, toolbar, tabs and pager inside a coordinator layout) and applies
 * one value: the coordinator's top padding is set to the inset status-bar height from UIHelper.
 * There are no variables, so only invalidateAll, which the constructor calls, marks the single
 * dirty bit that triggers it.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbevan.camera.R;
import com.zalbevan.camera.utility.UIHelper;

public class PagesLayoutBinding extends PagesLayoutBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4; slot 0 is the coordinator root, whose tag the constructor clears. The count of
     * 5 covers slots 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.fmt_pages, 4);
    }
    private long mDirtyFlags = -1L;

    public PagesLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every id as handled without storing anything, so no setter ever marks a bit.
        return true;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 这部分代码DataBinding SDK 中 自带的 View setter 方法
        if ((dirtyFlags & 0x1L) != 0) {
            // The height is read at each rebind from the root's context, so only a later
            // invalidateAll picks up a new status-bar height; otherwise the padding stays as first
            // set.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.coordinatorLayout, UIHelper.getInsetStatusBarHeight(this.getRoot().getContext()));
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x1 is the only bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private PagesLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (AppBarLayout) bindings[1]
                , (ViewPager) bindings[4]
                , (CoordinatorLayout) bindings[0]
                , (TabLayout) bindings[3]
                , (Toolbar) bindings[2]

        );
        this.coordinatorLayout.setTag(null);
        // root tag
        setRootTag(root);
        // invalidate flag
        invalidateAll();

    }

    /**
     * The local field count is 0, so no observable field is registered; it returns true
     * unconditionally.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
