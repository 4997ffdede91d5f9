/*
 * Binds a layout with a LoadingLayout root and a RecyclerView found by id. It has no variables, so
 * executeBindings only clears the dirty flag. hasPendingBindings is true from construction until
 * that first pass.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.LoadingLayout;

public class PhotosBinding extends LoadingListBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // photos_list goes to slot 1, and slot 0 is the root LoadingLayout found by its binding
        // tag.
        sViewsWithIds.put(R.id.photos_list, 1);
    }

    public PhotosBinding(DataBindingComponent component, View ui) {
        this(component, ui, mapBindings(component, ui, 2, sIncludes, sViewsWithIds));
    }

    private PhotosBinding(DataBindingComponent component, View ui, Object[] bindings) {
        super(component, ui, 0, (LoadingLayout) bindings[0], (RecyclerView) bindings[1]);
        // -1 marks the binding pending until invalidateAll sets bit 1.
        this.mDirtyFlags = -1;
        // Only the root's tag is cleared, because the list is found by id rather than by a binding
        // tag.
        this.loadingLayout.setTag(null);
        setRootTag(ui);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts every id and stores nothing, since no variable is bound.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is applied to the views; clearing the flag just ends the pending state.
            this.mDirtyFlags = 0;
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
            // Assigns 1, so any nonzero state reads as pending until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
