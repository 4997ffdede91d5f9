/*
 * Binds a ShareItem to a share row built on AbstractShareBinding, writing a target icon and a
 * label. setShare stores the item in mShareViewModel, marks bit 0x1 and requests a rebind.
 * executeBindings takes and clears the bits and, on 0x1 or 0x2, updates the icon and label
 * together. The three views, the root LinearLayout and its two children, are all found by
 * mapBindings without an id table.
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

public class ShareItemBinding extends AbstractShareBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: share changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ShareItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root container, slot 1 the icon and slot 2 the label. The casts must match
        // those views, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
        );
        this.icon.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 5 is the share variable; any other id returns false.
        if (5 == variableId) {
            setShare((ShareItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShare(ShareItem share) {
        this.mShareViewModel = share;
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
        ShareItem share = mShareViewModel;
        Drawable targetIcon = null;
        String shareLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // getTargetIcon is called even when share is null, so in that case it receives
                // null. The label is read only from a non-null share and otherwise stays null.
                targetIcon = ShareDialogHelper.getTargetIcon(share);
            if(share != null) {
                    shareLabel = share.getLabel();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, targetIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, shareLabel);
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
            // Bit 0x2 alone makes the next pass recompute both the icon and the label.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
