/*
 * Binds the detail row layout. A six-entry id table drives mapBindings to fill a seven-slot array
 * with the root at 0, and the constructor casts each slot into the superclass fields by position.
 * After construction, only a dirty flag is kept: no variables or observable fields are bound, so
 * executeBindings never touches a view.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayDetailBindingImpl extends PayDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a fixed slot that the constructor reads back by number. For example,
        // R.id.divider_view is put at 3 and later cast to View for dividerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_container, 1);
        sViewsWithIds.put(R.id.amount_text, 2);
        sViewsWithIds.put(R.id.divider_view, 3);
        sViewsWithIds.put(R.id.detail_name_text, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.separator_view, 6);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public PayDetailBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Seven slots: the root plus the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }

    private PayDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapping runs slot 1 to the container, slot 4 (detail_name_text) to nameText, slot 2
        // (amount_text) to valueText, slot 3 to the divider, slot 5 (title_text) to labelText and
        // slot 6 to the separator.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (android.view.View) bindings[3]
                , (TextView) bindings[5]
                , (android.view.View) bindings[6]
        );
        // The root sits at slot 0 and is held only here, not in the superclass.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass simply marks the binding as clean.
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
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
