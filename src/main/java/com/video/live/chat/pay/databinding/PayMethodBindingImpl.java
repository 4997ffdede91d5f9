/*
 * Binds the payment method screen. A thirteen-entry id table tells mapBindings where each view
 * goes in a fourteen-slot array, and the private constructor casts the slots into the thirteen
 * superclass fields. The root ConstraintLayout at slot 0 is kept in a private field. After
 * construction, the class only keeps a dirty flag that invalidateAll raises and executeBindings
 * clears, because no variables or observable fields are bound.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayMethodBindingImpl extends PayMethodBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers are fixed here and read back by number in the constructor. For example,
        // R.id.top_progress_bar is put at 7 and later cast to ProgressBar for topProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.back_image, 2);
        sViewsWithIds.put(R.id.header_layout, 3);
        sViewsWithIds.put(R.id.icon_image, 4);
        sViewsWithIds.put(R.id.action_button, 5);
        sViewsWithIds.put(R.id.top_progress_layout, 6);
        sViewsWithIds.put(R.id.top_progress_bar, 7);
        sViewsWithIds.put(R.id.top_progress_text, 8);
        sViewsWithIds.put(R.id.bottom_progress_layout, 9);
        sViewsWithIds.put(R.id.bottom_progress_bar, 10);
        sViewsWithIds.put(R.id.bottom_progress_text, 11);
        sViewsWithIds.put(R.id.description_text, 12);
        sViewsWithIds.put(R.id.cancel_button, 13);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public PayMethodBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Fourteen slots: the root plus thirteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, sViewsWithIds));
    }

    private PayMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 13 (cancel_button) becomes cancelButton and slot 5 (action_button) becomes
        // confirmButton. Slots 4 and 2 are the icon and back images, 7 and 10 the progress bars,
        // 6, 9 and 3 the top, bottom and header layouts, and 1, 12, 8 and 11 the title,
        // description and two progress texts.
        super(bindingComponent, root, 0
                , (Button) bindings[13]
                , (Button) bindings[5]
                , (ImageView) bindings[4]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[7]
                , (ProgressBar) bindings[10]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which has nothing to write and only clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Synchronized against invalidateAll, which may run on another thread.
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
        // Returns true for any id without storing the value.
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
     * Returns true for every change and leaves dirtyFlags unchanged.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
