/*
 * Sets up a RecyclerView inside a FrameLayout as a fixed-size horizontal list. The class has no
 * bound variables, so the only work is this configuration in executeBindings. It runs after the
 * constructor's invalidateAll sets bit 0x1, and again only when invalidateAll is called later.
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

public class HorizontalListBinding extends SingleRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both views come from binding tags: the container at index 0 and the list at index 1.
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout container;

    private long mDirtyFlags = -1L;
    public HorizontalListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HorizontalListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable id is stored; every call reports true.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Each later invalidateAll repeats this step and installs whatever layout manager
        // RecyclerViewHelper returns for the root's context. A fixed size tells RecyclerView that
        // adapter content changes do not change its own size.
        if ((dirtyFlags & 0x1L) != 0) {
            RecyclerViewBindingAdapter.setHasFixedSize(this.recyclerView, true);
            RecyclerViewBindingAdapter.setLayoutManager(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), RecyclerView.HORIZONTAL));
        }
    }
    

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
