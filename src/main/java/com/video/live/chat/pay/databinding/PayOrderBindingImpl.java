/*
 * Binds the order screen, whose root is a ScrollView. A fifteen-entry id table guides mapBindings
 * into a sixteen-slot array, and the private constructor casts each slot into the superclass
 * fields by position. The rest of the class keeps only a dirty flag, because nothing is bound to
 * variables or observable fields.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayOrderBindingImpl extends PayOrderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id's slot number is reused in the constructor. For example, R.id.total_text is put
        // at 6 and is cast to TextView for totalText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_image, 1);
        sViewsWithIds.put(R.id.status_image, 2);
        sViewsWithIds.put(R.id.discount_text, 3);
        sViewsWithIds.put(R.id.order_id_text, 4);
        sViewsWithIds.put(R.id.tax_text, 5);
        sViewsWithIds.put(R.id.total_text, 6);
        sViewsWithIds.put(R.id.note_text, 7);
        sViewsWithIds.put(R.id.items_layout, 8);
        sViewsWithIds.put(R.id.action_button, 9);
        sViewsWithIds.put(R.id.footer_layout, 10);
        sViewsWithIds.put(R.id.logo_image, 11);
        sViewsWithIds.put(R.id.status_text, 12);
        sViewsWithIds.put(R.id.summary_layout, 13);
        sViewsWithIds.put(R.id.date_text, 14);
        sViewsWithIds.put(R.id.pay_button, 15);
    }

    // views
    @androidx.annotation.NonNull
    private final ScrollView rootLayout;

    private long dirtyFlags = -1L;

    public PayOrderBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Sixteen slots: the root ScrollView at 0 plus fifteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, sViewsWithIds));
    }

    private PayOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 (action_button) becomes cancelButton and slot 15 becomes payButton. Slot 1
        // (back_image) becomes iconImage, with 11 and 2 as the logo and status images. Slots 10, 8
        // and 13 are the footer, items and summary layouts, and 14, 3, 7, 4, 12, 5 and 6 are the
        // date, discount, note, order id, status, tax and total texts.
        super(bindingComponent, root, 0
                , (Button) bindings[9]
                , (Button) bindings[15]
                , (ImageView) bindings[1]
                , (ImageView) bindings[11]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[12]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        // The root must be a ScrollView or this cast throws. It is kept only in this private
        // field.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Synchronized so that a concurrent invalidateAll cannot interleave with the reset.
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
        // Accepts any id and ignores the value.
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
     * Every change is reported as handled without touching dirtyFlags.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
