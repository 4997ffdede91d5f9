/*
 * Binds a list layout whose only bind work is installing a layout manager on the list. The
 * constructor finds three views, two by binding tag and one by id, and forces a full rebind.
 * executeBindings acts only when the full-rebind bit is set. The one settable variable is stored
 * without marking anything dirty, so setting it never updates a view.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewHelper;

public class FilterStoreBinding extends ScrollListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image in slot 2 is found by id; slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.filter_store, 2);
    }
    // General
    private long dirtyFlags = -1L;

    public FilterStoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FilterStoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.zalbevan.camera.widgets.ScrollRecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.scrollList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 38 is unboxed into a boolean, so a null Boolean throws NullPointerException. Any
            // other id returns false.
            if (38 == variableId) {
                setScrollEnabled((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        // not used by any binding expression, so no rebind is scheduled
        this.mEditing = scrollEnabled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock shared with invalidateAll.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // This is true only after invalidateAll. A new manager is therefore built once per full
        // rebind, from the root view's context and the argument 0 passed to RecyclerViewHelper.
        if ((dirtyFlags & 0x2L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.scrollList, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 0));
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only bit this binding reads and schedules the pass that installs the
                // layout manager.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
