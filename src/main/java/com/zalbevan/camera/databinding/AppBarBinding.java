/*
 * Binds the app bar layout so that a fullScreen flag controls the top padding of the content
 * frame, and sizes the toolbar to sit under the status bar. Setters and invalidateAll record bits
 * in mDirtyFlags under the object lock and ask the library to rebind. executeBindings later takes
 * and clears those bits and does only the work they call for. The private constructor stores the
 * mapped views and ends with invalidateAll, so the first pass applies everything.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.utility.UIHelper;

public class AppBarBinding extends AppBarBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps appbar_layout to slot 3 of the 4-slot bindings array; mapBindings fills the other slots
     * without this table.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 3);
    }

    // 0x1: fullScreen changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public AppBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 is the fullScreen variable. The value is cast to Boolean and unboxed, so a null
        // value throws NullPointerException.
        if (2 == variableId) {
            setFullScreen((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The field is written before the dirty bit is set, so the pass requested below reads the
        // new value.
        this.fullScreen = fullScreen;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fullScreen = this.fullScreen;
        long fullScreenDirty = dirtyFlags & 0x3L;
        int contentOffset = 0;

        if (fullScreenDirty != 0) {
            if (fullScreenDirty != 0) {
                dirtyFlags |= fullScreen ? 0x8L : 0x4L;
            }
            // outside full screen the content is offset by the status bar and the toolbar
            if (!fullScreen) {
                // For example, a status bar of 24 and a toolbar of 56 give an offset of 80. In
                // full screen the offset stays 0, so the content reaches the top edge.
                contentOffset = UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + UIHelper.getToolbarHeight(getRoot().getContext());
            }
        }
        if ((0x3L & dirtyFlags) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.contentContainer, contentOffset);
        }
        // Toolbar sizing runs only on a full rebind (bit 0x2) because it does not depend on
        // fullScreen. Its top padding equals the status bar height, and its height is that value
        // plus the toolbar height.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.toolbar, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
            GlideBindingAdapterBase.setViewHeight(this.toolbar,
                    UIHelper.getInsetStatusBarHeight(getRoot().getContext()) + UIHelper.getToolbarHeight(getRoot().getContext()));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the bit rather than ORing it, since 0x2 alone makes executeBindings redo
            // both the padding step and the toolbar step.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private AppBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (FrameLayout) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[1]
        );
        this.contentContainer.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
