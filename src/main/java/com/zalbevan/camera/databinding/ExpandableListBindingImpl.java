/*
 * Builds the binding for a layout whose root LinearLayout holds one ExpandableListView. The public
 * constructor maps the inflated view tree into an array, and the private constructor casts its
 * slots into fields and then marks a pass as pending. The dirty flag records only whether that
 * first empty pass has run.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

/**
 * Binding for a layout holding one ExpandableListView. It has no variables, so setVariable returns
 * true for every id and executeBindings() sets nothing on the views.
 */
public class ExpandableListBindingImpl extends ExpandableListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout listLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Only the list view needs an id lookup, because the root always fills slot 0.
        sparseIntArray.put(R.id.expandablelistview, 1);
    }

    public ExpandableListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 2 is the size of the array that mapBindings fills: the root goes to index 0 and the
        // list view to index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            // Any nonzero value marks a pass as pending, and executeBindings() only clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ExpandableListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ExpandableListView) bindings[1]);
        this.listLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root layout before setRootTag marks the
        // root as bound.
        this.listLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1, so hasPendingBindings reports true until the first executeBindings
        // pass clears it.
        invalidateAll();
    }

    /**
     * The local field count is 0, so there are no observed fields and this handler reports every
     * change as handled.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
