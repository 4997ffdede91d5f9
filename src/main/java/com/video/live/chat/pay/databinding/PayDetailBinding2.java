/*
 * Binds a ConstraintLayout holding three TextViews found by id, and exposes them through
 * PayInfoBinding's fields. The public constructor maps four slots, and the private one reorders
 * them into the superclass's field order. No variables are bound, so refreshes only set and clear
 * the dirty flag. hasPendingBindings reads that flag under the object's lock.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;

public class PayDetailBinding2 extends PayInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 3 to third_text, primary_text and secondary_text. Slot 0 is reserved for
     * the root, so mapBindings needs four slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.third_text, 1);
        sViewsWithIds.put(R.id.primary_text, 2);
        sViewsWithIds.put(R.id.secondary_text, 3);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private PayDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's field order, not slot order: primary_text (slot 2),
        // secondary_text (slot 3), then third_text (slot 1). Swapping the casts would attach the
        // wrong TextView to each field.
        super(bindingComponent, root, 0, (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[1]);

        mRootLayout = (ConstraintLayout) bindings[0];
        // Only the root is kept privately, and its tag is cleared after mapping.
        mRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
