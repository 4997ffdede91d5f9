/*
 * Locates the billing item views for BillingItemBase and keeps only the dirty-flag bookkeeping the
 * library requires, because the layout binds no data. The flags start fully set, and invalidateAll
 * sets 0x1 and requests a pass. executeBindings clears the flags without touching any view, which
 * makes hasPendingBindings return false again.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class BillingItemBinding extends BillingItemBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps six ids to slots 1 to 6 of the 7-slot array. Slot 0 is the root FrameLayout, which
        // mapBindings fills without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.billing_item_container, 1);
        sViewsWithIds.put(R.id.iv_purchased, 2);
        sViewsWithIds.put(R.id.tv_sku_name, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.discount_container, 5);
        sViewsWithIds.put(R.id.tv_discount, 6);
    }
    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;

    public BillingItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags. There is nothing to compute, but clearing them is what makes
        // hasPendingBindings return false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private BillingItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here differs from the constructor's parameter order: for example,
        // discountContainer is slot 5 and skuNameLabel is slot 3. Each cast must match the view
        // type at its slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (ImageView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // this layout binds no variables; every id is reported as handled
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
