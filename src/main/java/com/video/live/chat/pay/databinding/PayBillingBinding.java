/*
 * Binds a layout whose FrameLayout root holds the billing-progress include and an anchor view.
 * Every refresh is also passed on to that included binding. The public constructor asks
 * mapBindings for three slots, and the private constructor casts them into the inherited fields.
 * After that, invalidateAll, hasPendingBindings and executeBindings each check or update both this
 * binding's own dirty flag and the included binding.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayBillingBinding extends PayBaseBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot map for mapBindings. The root in slot 0 holds the layout_billing_progress include,
        // which lands in slot 1, and anchor_view lands in slot 2. The size of 3 matches the slot
        // count passed to mapBindings.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_billing_progress"}, new int[]{1}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_view, 2);
    }

    @NonNull
    private final FrameLayout mRootFrame;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayBillingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private PayBillingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, and it is the included row binding cast from slot 1.
        super(bindingComponent, root, 1, (PayRowBinding) bindings[1],
                (View) bindings[2]);

        mRootFrame = (FrameLayout) bindings[0];
        mRootFrame.setTag(null);
        // Links the include to this binding so that the parent's rebind scheduling covers it.
        setContainedBinding(toolbarInclude);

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
        // Clears this binding's flag first, then runs whatever work the included binding still has
        // pending.
        ViewDataBinding.executeBindingsOn(toolbarInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // The own-flag check holds the lock, but the child is asked outside it.
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single bit just above the one local field, which is 2L here. Any non-zero
            // value keeps hasPendingBindings true until executeBindings resets it.
            mDirtyFlags = 2L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
