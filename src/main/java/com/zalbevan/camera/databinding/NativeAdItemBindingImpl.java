/*
 * Builds the binding for a native ad row. The public constructor asks mapBindings for 8 slots, and
 * the private one passes slots 1 to 7 to the ItemBinding superclass and keeps slot 0 as the root
 * frame. A single dirty flag records only whether the first empty pass has run.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

/**
 * Binding for a native ad row. It declares no variables, so setVariable accepts every id and executeBindings()
 * writes nothing to the views.
 */
public class NativeAdItemBindingImpl extends ItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These ids map the ad views to slots 1 to 7. Slot 0 is the root, which is why mapBindings
        // is asked for 8 slots.
        sparseIntArray.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.list_item_layout, 2);
        sViewsWithIds.put(R.id.ad_icon, 3);
        sViewsWithIds.put(R.id.ad_title, 4);
        sViewsWithIds.put(R.id.ad_body, 5);
        sViewsWithIds.put(R.id.ad_cta, 6);
        sViewsWithIds.put(R.id.ad_sign, 7);
    }

    public NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 is enough because executeBindings() tests no bit, and hasPendingBindings
            // stays true until that pass runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's order, not slot order: title 4,
        // container 1, body 5, icon 3, sign 7, cta 6 and item layout 2, matching the ids
        // registered above.
        super(bindingComponent, root, 0, (TextView) bindings[4], (FrameLayout) bindings[1], (TextView) bindings[5], (ImageView) bindings[3], (ImageView) bindings[7], (TextView) bindings[6], (LinearLayout) bindings[2]);
        this.container = (FrameLayout) bindings[0];
        // Only the root has its tag cleared, because every other view was found by id.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
