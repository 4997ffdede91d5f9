/*
 * Binds a layout holding a RecyclerView, an empty-state text and a second text view. mapBindings
 * collects a four-slot array: the root and two tagged views come first, and slot 3 is found by id.
 * On the first pass, executeBindings gives the list a vertical linear layout manager with a
 * section divider decoration and sets the text view from DensityUtil. Later passes apply these
 * steps again only after invalidateAll sets bit 0x1.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewHelper;

import common.util.DensityUtil;

public class RecyclerBindingImpl extends RecyclerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the empty-state text is found by id. The root (slot 0), mboundView1 (slot 1) and
        // the RecyclerView (slot 2) are found through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.about_claim_right, 3);
    }
    private final android.widget.LinearLayout rootLayout;
    /**
     * This text view is filled during binding but has no public field; it is reachable only inside
     * this class.
     */
    private final TextView mboundView1;
    private  long mDirtyFlags = -1L;

    public RecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, and the views are then updated outside
        // it, so a concurrent invalidateAll still leaves the next pass marked dirty.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are -1 or 1, so -1 & 0x1 = 1 or 1 & 0x1 = 1,
        // and both run this block. After the pass the flags are 0 and the block is skipped until
        // the binding is invalidated.
        if ((dirtyFlags & 0x1L) != 0) {
            // Both helpers take the root's context. A new layout manager and a new decoration are
            // created on every pass that reaches this line.
            RecyclerViewBindingAdapter.setLayoutManagerWithDecoration(this.recyclerView, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), RecyclerView.VERTICAL), RecyclerViewHelper.listSectionDividerDecoration(getRoot().getContext(), true, true));
            // The text comes from DensityUtil.getDisplayText for the same context.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, DensityUtil.getDisplayText(getRoot().getContext()));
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
        // The arguments are ignored, and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    private RecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the tags that mapBindings used to find the tagged views.
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        // Requests the first pass, which sets up the layout manager and the text.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
