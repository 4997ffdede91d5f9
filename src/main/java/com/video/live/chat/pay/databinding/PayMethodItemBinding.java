/*
 * Binds a payment-method row rooted in a ConstraintLayout. Seven child views are found by id and
 * handed to PayOptionBinding, among them two images, two LinearLayouts, a plain View, a
 * RadioButton and a label. The public constructor maps eight slots, and the private one reorders
 * them into the superclass's argument order. No variables are bound, so refreshes only set and
 * clear the dirty flag. hasPendingBindings reads that flag under the object's lock.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;

public class PayMethodItemBinding extends PayOptionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Seven ids take slots 1 to 7, and slot 0 is the root, giving the size passed to
        // mapBindings.
        sViewsWithIds.put(R.id.item_icon, 1);
        sViewsWithIds.put(R.id.item_layout, 2);
        sViewsWithIds.put(R.id.item_view, 3);
        sViewsWithIds.put(R.id.item_content_layout, 4);
        sViewsWithIds.put(R.id.item_image, 5);
        sViewsWithIds.put(R.id.label_text, 6);
        sViewsWithIds.put(R.id.radio_button, 7);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayMethodItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }

    private PayMethodItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are passed as 5, 3, 4, 1, 2, 7, 6 to match the superclass's parameters. item_view
        // (slot 3) is passed as a plain View, so any view type at that id is accepted.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (View) bindings[3],
                (LinearLayout) bindings[4], (ImageView) bindings[1], (LinearLayout) bindings[2],
                (RadioButton) bindings[7], (TextView) bindings[6]);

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
            // No local fields are declared, so 1L is the entire dirty state.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
