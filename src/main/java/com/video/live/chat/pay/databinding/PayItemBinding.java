/*
 * Binds a LinearLayout-rooted item with a card layout, two images, three labels and a content
 * frame. All of these are found by id and handed to PayCardBinding. The public constructor maps
 * eight slots, and the private one reorders them into that superclass's argument order. No
 * variables are bound, so the dirty flag alone tracks refreshes. invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it under the lock.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;

public class PayItemBinding extends PayCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Seven ids take slots 1 to 7, and slot 0 is the root. That makes the eight-slot array.
        sViewsWithIds.put(R.id.card_layout, 1);
        sViewsWithIds.put(R.id.main_image, 2);
        sViewsWithIds.put(R.id.corner_image, 3);
        sViewsWithIds.put(R.id.primary_label, 4);
        sViewsWithIds.put(R.id.label_text, 5);
        sViewsWithIds.put(R.id.secondary_label, 6);
        sViewsWithIds.put(R.id.content_frame, 7);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    private PayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: slots 2, 4, 6, 3, 7,
        // 5, then 1. Each cast must match the view type at that id, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (TextView) bindings[4], (TextView) bindings[6], (ImageView) bindings[3],
                (FrameLayout) bindings[7], (TextView) bindings[5], (ConstraintLayout) bindings[1]);

        mRootLayout = (LinearLayout) bindings[0];
        // The root stays private here, and only its tag is cleared.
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
