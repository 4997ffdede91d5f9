/*
 * Binds the summary row. Four ids send the icons and texts into a five-slot array from
 * mapBindings, and the constructor casts them into the superclass fields. The LinearLayout root at
 * slot 0 is kept in a private field. The other methods only track a dirty flag, since no data is
 * bound.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PaySummaryBindingImpl extends PaySummaryBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 4 are the left icon, summary subtitle, summary title and right icon.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_icon, 1);
        sViewsWithIds.put(R.id.summary_subtitle_text, 2);
        sViewsWithIds.put(R.id.summary_title_text, 3);
        sViewsWithIds.put(R.id.right_icon, 4);
    }

    // views
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public PaySummaryBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }

    private PaySummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes leftIcon, slot 4 rightIcon, slot 2 subtitleText and slot 3 titleText.
        // This matches the table's ids for each view.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, and setRootTag then links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass writes no view and only marks the binding as clean under the lock.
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    /**
     * Returns true for every change and leaves the flag as it is.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
