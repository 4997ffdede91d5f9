/*
 * Binds a tip layout onto DialogPaymentBaseBinding. Three ids fill a four-slot array from
 * mapBindings, and three TextViews are passed to the superclass constructor by position. The
 * ConstraintLayout root is held in a private field. After construction, the class only keeps a
 * dirty flag that invalidateAll sets and executeBindings clears, because no variables or
 * observable fields are bound.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayTipBindingImpl extends DialogPaymentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // R.id.name_text takes slot 1, R.id.content_text slot 2 and R.id.tip_text slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_text, 1);
        sViewsWithIds.put(R.id.content_text, 2);
        sViewsWithIds.put(R.id.tip_text, 3);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public PayTipBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: the root at 0 and the three texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private PayTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The TextViews are passed in the order content (slot 2), tip (slot 3), name (slot 1). The
        // superclass assigns fields from this order alone, since all three arguments share one
        // type.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because there is nothing to write.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    /**
     * Returns true for every field id without changing dirtyFlags.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
