/*
 * Binds a switch item row, a title text and an icon, to a SwitchItemViewModel. setViewModel stores
 * the model, sets dirty bit 1 and requests a rebind; executeBindings then reads the title and icon
 * resource from the model and writes them to the TextView and the SwitchIconView. Bit 2, set by
 * invalidateAll, forces the same update.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalbevan.camera.modules.home.capture.SwitchItemViewModel;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;

public class SwitchItemBinding extends SwitchIconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView titleView;
    private long mDirtyFlags = -1L;
    public SwitchItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only id 35 is accepted; any other id returns false, telling the caller the variable was
        // not taken.
        if (35 == variableId) {
            setViewModel((SwitchItemViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SwitchItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String title = null;
        SwitchItemViewModel viewModel = this.mViewModel;
        int icon = 0;
        // Mask 3 covers both bits this class uses, so either a new model or a full invalidate
        // refreshes the two views.
        long viewModelDirty = dirtyFlags & 3L;
        // With a null model the title stays null and the icon 0, and both are still written to the
        // views below.
        if (viewModelDirty != 0L && viewModel != null) {
            title = viewModel.getTitle();
            icon = viewModel.getIcon();
        }
        if (viewModelDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
            ImageBindingAdapter.loadResource(this.icon, icon);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Slot 0 is the root LinearLayout, slot 1 the icon passed to the base class and slot 2 the
     * title; none of them is in the id table, so their tags are cleared.
     */
    private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalbevan.camera.widgets.SwitchIconView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
