/*
 * Binds a DateSection to a header whose root view is itself the title TextView. setDateSection
 * stores the section, marks bit 0x1 and requests a rebind. executeBindings then takes and clears
 * the bits and writes the section's formatted title into the view. No id table is needed, because
 * the one slot mapBindings fills is the root.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.gallery.model.DateSection;

public class DateSectionTitleBinding extends DateSectionTitleBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: dateSection changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public DateSectionTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DateSectionTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]
        );
        // Clears the tag on the root TextView before setRootTag attaches this binding to it.
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 14 is dateSection. Any other id returns false, and a value that is not a DateSection
        // throws ClassCastException.
        if (14 == variableId) {
            setDateSection((DateSection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDateSection(DateSection dateSection) {
        this.dateSection = dateSection;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DateSection dateSection = this.dateSection;
        String dateSectionGetFormatedTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null section leaves the title null, so the view is bound to null text instead
                // of keeping the previous section's title.
                if (dateSection != null) {
                    // read dateSection.getFormatedTitle()
                    dateSectionGetFormatedTitle = dateSection.getFormatedTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, dateSectionGetFormatedTitle);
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
            // Bit 0x2 alone is enough for executeBindings to reread the section and rewrite the
            // title.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
