/*
 * Binds a dialog layout with two nested bindings, a toolbar include and a progress include, plus a
 * frame container. The private constructor casts the mapped slots, links both includes to this
 * binding, and schedules a first refresh. After that, invalidateAll fans out to both children
 * before requesting a rebind. executeBindings clears its own flag and then runs each child.
 * hasPendingBindings is true if this binding or either child is dirty.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayDialogContentBinding extends PayDialogBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot map of size 5. The LinearLayout root (slot 0) holds the pay_toolbar include, stored
        // in slot 2. The FrameLayout in slot 1 holds the layout_billing_progress include, stored
        // in slot 3. frame_container is slot 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"pay_toolbar"}, new int[]{2}, new int[]{R.layout.pay_toolbar});
        sIncludes.setIncludes(1, new String[]{"layout_billing_progress"}, new int[]{3}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_container, 4);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final FrameLayout mFrameContainer;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayDialogContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private PayDialogContentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two local fields are declared, one per include. Slot 4 becomes frameContainer, slot 3
        // feeds pageInclude and slot 2 feeds toolbar.
        super(bindingComponent, root, 2, (FrameLayout) bindings[4],
                (PayRowBinding) bindings[3], (PayHeaderBinding) bindings[2]);

        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        // This FrameLayout (slot 1) is the parent of the progress include. It is kept privately
        // and is a different view from the public frameContainer.
        mFrameContainer = (FrameLayout) bindings[1];
        mFrameContainer.setTag(null);
        setContainedBinding(pageInclude);
        setContainedBinding(toolbar);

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
        // Runs the toolbar first, then pageInclude.
        ViewDataBinding.executeBindingsOn(toolbar);
        ViewDataBinding.executeBindingsOn(pageInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (pageInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4L is the bit just above the two local fields. Both children are invalidated before
            // requestRebind, so the scheduled pass finds all three dirty.
            mDirtyFlags = 4L;
        }
        toolbar.invalidateAll();
        pageInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
