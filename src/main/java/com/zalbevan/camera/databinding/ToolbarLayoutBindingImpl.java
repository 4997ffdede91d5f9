/*
 * Binds the toolbar layout. mapBindings collects three slots: the root container frame, plus the
 * fragment container and the toolbar found by id. The only work done when binding is on a pass
 * where bit 0x1 is set. In that case, executeBindings sets the container's top padding to the
 * status bar height from UIHelper. This runs once after construction and again after each
 * invalidateAll.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import com.zalbevan.camera.R;
import com.zalbevan.camera.utility.UIHelper;

public class ToolbarLayoutBindingImpl extends ToolbarLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps fragment_container to slot 1 and toolbar to slot 2; slot 0 is the root, so the array
     * holds 3 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    private  long mDirtyFlags = -1L;

    public ToolbarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock before the views are touched, so an
        // invalidateAll that arrives during the pass schedules another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the initial flags of -1 and the value 1 set by invalidateAll both have bit 0x1
        // set, so the padding is applied. A pass that starts with 0 does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            // The padding is read from the root's context on every pass that gets here, so a new
            // status bar height takes effect after invalidateAll.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.containerFrame, UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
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
        // The arguments are not used, and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    private ToolbarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes containerFrame, and slot 1 becomes fragmentContainer. This
        // matches the id map above.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Only the root's tag needs clearing; the other two views were found by id.
        this.containerFrame.setTag(null);

        setRootTag(root);
        // Schedules the pass that applies the top padding.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
