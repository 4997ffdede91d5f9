/*
 * Binds a ShareItem to a share row through the fields of ShareItemBase, following the same steps
 * as ShareItemBinding. setShare stores the item, marks bit 0x1 and requests a rebind.
 * executeBindings clears the bits, then sets the icon from ShareDialogHelper and the label from
 * the item. The root LinearLayout, its icon and its label are the three slots mapBindings fills,
 * so no id table is needed.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.share.ShareDialogHelper;
import com.zalbevan.camera.modules.share.ShareItem;

public class ShareItemV2Binding extends ShareItemBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: share changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ShareItemV2Binding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareItemV2Binding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root container is in slot 0, the icon in slot 1 and the label in slot 2, matching
        // ShareItemBase's constructor order of icon, container, label.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
        );
        // Clears the tags on all three views before setRootTag; invalidateAll then schedules the
        // first full pass.
        this.shareIcon.setTag(null);
        this.shareContainer.setTag(null);
        this.shareLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setShare((ShareItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShare(ShareItem share) {
        this.share = share;
        // The lock guards mDirtyFlags, which executeBindings reads and resets under the same
        // monitor.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareItem share = this.share;
        Drawable targetIcon = null;
        String shareLabel = null;

        // The icon and label are computed together on bit 0x1 or 0x2. With a null share the label
        // stays null, while getTargetIcon still receives the null item.
        if ((dirtyFlags & 0x3L) != 0) {
                targetIcon = ShareDialogHelper.getTargetIcon(share);
            if(share != null) {
                    shareLabel = share.getLabel();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shareIcon, targetIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareLabel, shareLabel);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
