/*
 * Binds one about-screen entry to a two-view layout: a RelativeLayout root and a TextView that
 * shows the entry's title. setAboutItem, or setVariable with id 1, stores the entry, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under the object lock and writes the title whenever either bit was pending, so a
 * setter may run while a pass is applying values.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalbevan.camera.modules.settings.about.AboutFragment;

public class AboutItemBinding extends BaseAboutItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public AboutItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills two slots from the tagged views; with no includes and no id table,
        // slot 0 is the root and slot 1 the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AboutItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Drops the binding tags on both views once they have been found.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Assigns rather than ORs, which replaces the all-ones start value of mDirtyFlags; 0x2
            // is the bit that means rebind everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (1 == variableId) {
                setAboutItem((AboutFragment.AboutItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setAboutItem(AboutFragment.AboutItem AboutItem) {
        this.mAboutItem = AboutItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String titleAboutItem = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutFragment.AboutItem aboutItem = this.mAboutItem;

        // Mask 0x3 covers the item bit 0x1 and the full-rebind bit 0x2; a null item leaves
        // titleAboutItem null, and that null is what reaches the view.
        if ((dirtyFlags & 0x3L) != 0) {



                if (aboutItem != null) {
                    // read aboutItem.Title
                    titleAboutItem = aboutItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleAboutItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns true for any input; the constructor declares zero observed fields, the 0 passed to
     * super.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
