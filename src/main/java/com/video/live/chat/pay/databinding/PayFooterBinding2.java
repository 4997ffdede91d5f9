/*
 * Binds a LinearLayout holding a RecyclerView and a confirm button, and exposes them through
 * PayListBinding's fields. The public constructor maps three slots, and the private one casts them
 * and clears the root's tag. No variables or includes are involved, so a refresh only sets the
 * dirty flag and executeBindings only clears it. hasPendingBindings reads that flag under the
 * object's lock.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;

public class PayFooterBinding2 extends PayListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * recycler_view goes to slot 1 and confirm_button to slot 2. Slot 0 is the root, which gives
     * the three-slot mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayFooterBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private PayFooterBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects the button before the list, so slot 2 is passed ahead of slot 1.
        super(bindingComponent, root, 0, (Button) bindings[2],
                (RecyclerView) bindings[1]);

        mRootLayout = (LinearLayout) bindings[0];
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
            // With no local fields, bit 1L alone marks the binding dirty.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
