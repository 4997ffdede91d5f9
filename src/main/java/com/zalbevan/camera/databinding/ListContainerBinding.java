/*
 * Concrete binding for a FrameLayout holding a RecyclerView. The constructor maps the two views
 * and marks the binding dirty, and a later executeBindings gives the list a horizontal linear
 * layout manager. One dirty bit, guarded by synchronizing on this, links invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewHelper;

public class ListContainerBinding extends RecyclerBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout frameLayout;

    /**
     * Starts at -1 (all bits set), but invalidateAll in the constructor replaces it with 0x1 at
     * once.
     */
    private long mDirtyFlags = -1L;

    public ListContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the FrameLayout and slot 1 the
        // RecyclerView. With no includes or id table, views are found only through their binding
        // tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ListContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindingComponents) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindingComponents[1]
            );
        this.frameLayout = (FrameLayout) bindingComponents[0];;
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.frameLayout.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    // This layout declares no variables, so every id is accepted.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step, so an invalidateAll arriving during a
        // bind sets the bit again instead of being lost. Example: after construction the flags are
        // 0x1; this pass reads 0x1 and leaves 0, and hasPendingBindings then returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
        // A new layout manager is built on every pass that has bit 0 set, using the root view's
        // context.
        RecyclerViewBindingAdapter.setLayoutManager(this.list, RecyclerViewHelper.linearLayoutManager(this.getRoot().getContext(), RecyclerView.HORIZONTAL));
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No dirty bit is set here, so a rebind that follows applies nothing unless invalidateAll
        // has run.
        return true;
    }
}
