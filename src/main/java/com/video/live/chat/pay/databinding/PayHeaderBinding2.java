/*
 * Binds a ConstraintLayout holding a progress LinearLayout and a progress TextView, and exposes
 * them through PayRowBinding's container and titleText. The public constructor maps three slots,
 * and the private one casts them and clears the root's tag. Nothing is bound from variables, so a
 * refresh just sets the dirty flag and executeBindings clears it. hasPendingBindings reads the
 * flag under the object's lock.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;

public class PayHeaderBinding2 extends PayRowBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // progress_layout takes slot 1 and progress_text slot 2. Slot 0 is the root.
        sViewsWithIds.put(R.id.progress_layout, 1);
        sViewsWithIds.put(R.id.progress_text, 2);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayHeaderBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private PayHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[]
            bindings) {
        // Slot 1 becomes the inherited container and slot 2 becomes titleText, in the order the
        // superclass constructor lists them.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1],
                (TextView) bindings[2]);

        mRootLayout = (ConstraintLayout) bindings[0];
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
            // No local fields are declared, so 1L is the whole dirty state.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
