/*
 * Binds a card layout whose ConstraintLayout root is itself exposed as cardLayout. An avatar, a
 * name and a badge are found by id. The public constructor maps four slots, and the private one
 * casts them into PayCardBinding2's fields. Unlike most bindings here, this one has no separate
 * private root field. No variables are bound, so the dirty flag only goes from set at
 * invalidateAll to cleared at executeBindings.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;
import com.video.live.chat.view.round.PayRoundedImageView;

public class PayItemCardBinding extends PayCardBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // badge_image is slot 1, avatar_image slot 2 and name_text slot 3. Slot 0 is the root.
        sViewsWithIds.put(R.id.badge_image, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
    }

    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayItemCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private PayItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The fourth argument is slot 0, the root. cardLayout and the root are therefore the same
        // view, which is why its tag is cleared through cardLayout.
        super(bindingComponent, root, 0, (PayRoundedImageView) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[1],
                (ConstraintLayout) bindings[0]);
        cardLayout.setTag(null);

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
            // With no local fields, 1L is the only dirty bit.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
