/*
 * Binds a layout made of one FrameLayout. No views are found by id, so mapBindings fills a
 * one-slot array that holds only the root. The dirty flag starts at -1. executeBindings only
 * clears it, and invalidateAll sets it to 1 and schedules a new pass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

public class FrameBindingImpl extends FrameBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map, so only the tagged root view is collected, which is why the array size
     * passed to mapBindings is 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private  long mDirtyFlags = -1L;

    public FrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are applied here; the pass only marks the binding clean.
            mDirtyFlags = 0;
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
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The arguments are not stored, and every call returns true.
        boolean variableSet = true;
        return variableSet;
    }

    private FrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // The root tag is cleared once mapBindings has located the view.
        this.frameView.setTag(null);

        setRootTag(root);
        // Schedules the first pass. Until that pass runs, hasPendingBindings stays true.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
