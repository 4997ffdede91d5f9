/*
 * Binds one share target's icon: setShareItem stores the item and marks bit 0x1, invalidateAll
 * marks 0x2, and executeBindings asks ShareDialogHelper for the item's icon and sets it on the
 * image view. With no id table, the two views are found by their binding tags, slot 0 for the
 * container and slot 1 for the icon.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.share.ShareDialogHelper;
import com.zalbevan.camera.modules.share.ShareItem;

public class ShareBinding extends ShareBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags;

    public ShareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ShareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (AppCompatImageView) bindings[1]
                , (LinearLayout) bindings[0]

        );
        // All ones only until invalidateAll at the end of the constructor replaces it with 0x2.
        mDirtyFlags = -1L;
        this.icon.setTag(null);
        this.container.setTag(null);
        // root tag
        setRootTag(root);
        // invalidate flag
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is accepted; any other id returns false and leaves the item unchanged.
        switch (variableId) {
            case 5: {
                setShareItem((ShareItem) variable);
                return true;
            }
        }
        return false;
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareItem shareItem = this.shareItem;
        Drawable shareItemTargetIconJavaLangObjectNullShareItemTargetIconShareItemJavaLangObjectNull = null;

        // Mask 0x3 matches both the item bit and the invalidate bit, so the icon is fetched on the
        // first pass and after each setShareItem; a null item is passed to the helper as is.
        if ((dirtyFlags & 0x3L) != 0) {

            shareItemTargetIconJavaLangObjectNullShareItemTargetIconShareItemJavaLangObjectNull = ShareDialogHelper.getTargetIcon(shareItem);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, shareItemTargetIconJavaLangObjectNullShareItemTargetIconShareItemJavaLangObjectNull);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits; 0x2 falls in the same 0x3 mask as the item bit, so nothing
            // pending is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
