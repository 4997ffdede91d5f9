/*
 * Binds the native ad card layout. mapBindings walks the inflated tree into an eleven-slot array:
 * slot 0 holds the CardView root and the ten ids below fill slots 1 to 10. The constructor hands
 * those slots to NativeAdBinding, keeps the card privately, tags the root with this binding and
 * schedules a pass. That pass only clears the dirty flags, because nothing is bound into the
 * views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import com.zalbevan.camera.R;

public class NativeAdBindingImpl extends NativeAdBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. For example, ad_media goes to slot 5, which is cast to
     * the media view and becomes adMediaView.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.btm_layout, 2);
        sViewsWithIds.put(R.id.ad_image_parent, 3);
        sViewsWithIds.put(R.id.ad_image, 4);
        sViewsWithIds.put(R.id.ad_media, 5);
        sViewsWithIds.put(R.id.ad_icon, 6);
        sViewsWithIds.put(R.id.ad_title, 7);
        sViewsWithIds.put(R.id.ad_body, 8);
        sViewsWithIds.put(R.id.ad_cta, 9);
        sViewsWithIds.put(R.id.ad_sign, 10);
    }
    /**
     * The CardView root sits in slot 0 and is kept privately, because NativeAdBinding exposes no
     * field for it.
     */
    private final androidx.cardview.widget.CardView adCardView;
    private  long mDirtyFlags = -1L;

    public NativeAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view content is changed here.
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
        // No variable is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    private NativeAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow NativeAdBinding's parameter order rather than slot order: for
        // example, slot 8 (ad_body) comes first as adBodyView, and slot 2 (btm_layout) comes last
        // as bottomLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (com.taltevel.ads.formats.VMediaView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The cast assumes the layout's root is a CardView; a different root type would throw
        // here.
        this.adCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.adCardView.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
