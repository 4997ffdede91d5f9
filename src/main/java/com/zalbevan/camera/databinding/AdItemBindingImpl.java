/*
 * Builds the ad item binding by mapping the inflated view tree into an eight-slot array and
 * passing the slots to AdItemBinding in constructor order. No values are written into the views:
 * executeBindings only clears the dirty flags. Because the flags start at -1, hasPendingBindings
 * reports true until the first pass runs. invalidateAll marks the binding dirty again and asks the
 * library to schedule another pass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import com.zalbevan.camera.R;

public class AdItemBindingImpl extends AdItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The map goes from view id to array slot, and mapBindings uses it to place views that are
     * found by id. The ids here fill slots 1 to 7, and slot 0 holds the root, so the array needs
     * the 8 entries passed below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ad_image, 1);
        sViewsWithIds.put(R.id.ad_sign, 2);
        sViewsWithIds.put(R.id.ad_icon, 3);
        sViewsWithIds.put(R.id.ad_title, 4);
        sViewsWithIds.put(R.id.ad_body, 5);
        sViewsWithIds.put(R.id.ad_cta, 6);
        sViewsWithIds.put(R.id.ad_remove, 7);
    }
    /**
     * All bits are set at construction, so a binding that has never run counts as dirty.
     * executeBindings resets the flags to 0 and invalidateAll sets them to 1.
     */
    private  long mDirtyFlags = -1L;

    public AdItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // The flags are written under the same lock that hasPendingBindings and invalidateAll use,
        // so a check never sees a half-done update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The variable id and value are ignored, and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    private AdItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call passes 0 as the local field count, so this binding observes no fields.
        // The slot order must match the parameter order of AdItemBinding: for example, slot 4
        // (ad_title) becomes titleView, and slot 0 (the root) becomes contentLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // The root's tag is cleared once mapBindings has used it to find the view.
        this.contentLayout.setTag(null);

        // Attaches this binding to the root view so the library can return it for that view later.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a first binding pass is scheduled
        // right after construction.
        invalidateAll();
    }

    /**
     * No local fields are registered, so no field listener leads here. The method returns true for
     * any input.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
