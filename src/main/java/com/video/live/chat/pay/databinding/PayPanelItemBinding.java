/*
 * Binds a panel layout with a FrameLayout root, an anchor view, a body layout and a content frame,
 * and hands three of these to PayPanelBinding. The public constructor maps four slots. The private
 * one casts them, keeps the root privately and clears its tag. Refreshes involve no variables, so
 * only the dirty flag changes: set by invalidateAll, cleared by executeBindings.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;

public class PayPanelItemBinding extends PayPanelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // anchor_view, body_layout and content_frame take slots 1 to 3, and the root takes slot 0.
        sViewsWithIds.put(R.id.anchor_view, 1);
        sViewsWithIds.put(R.id.body_layout, 2);
        sViewsWithIds.put(R.id.content_frame, 3);
    }

    @NonNull
    private final FrameLayout mRootFrame;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayPanelItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private PayPanelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // container receives content_frame from slot 3. The layout root from slot 0 is kept
        // separately in mRootFrame.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3],
                (LinearLayout) bindings[2], (View) bindings[1]);

        // The root (slot 0) is a different FrameLayout from the inherited rootFrame. Only the
        // root's tag is cleared here.
        mRootFrame = (FrameLayout) bindings[0];
        mRootFrame.setTag(null);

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
            // No local fields are declared, so 1L alone marks the binding dirty.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
