/*
 * Binds a success dialog layout whose text view in slot 1 dismisses the dialog fragment held in
 * settingsItem when clicked. The constructor builds one click listener from this binding and the
 * id 1, and the full rebind that follows attaches it to that text view. The fragment is set
 * through setSettingsItem or variable id 17.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.settings.VipLimitedDialog;

public class VipSuccessDialogBinding extends SettingsBaseBinding implements ClickActionDispatcher.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 are found by id and go to the base class; slots 0 and 1, the root and the
        // clickable text, are not in this table.
        sViewsWithIds.put(R.id.success_layout_top, 2);
        sViewsWithIds.put(R.id.dialog_vip_success_ic, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mContainer;
    @NonNull
    private final android.widget.TextView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    private long mDirtyFlags = -1L;
    public VipSuccessDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only id 17 is accepted, cast to VipLimitedDialog; other ids return false.
        if (17 == variableId) {
            setSettingsItem((VipLimitedDialog) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettingsItem(@Nullable VipLimitedDialog fragment) {
        // The rebind this triggers changes no view. The click listener reads settingsItem when
        // clicked, so a new fragment takes effect without reattaching anything.
        this.settingsItem = fragment;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // The field is read once into a local, so the null check and the dismiss call use the same
        // value; before any fragment is set a click does nothing, and sourceId and the clicked
        // view are not used.
        DialogFragment fragment = settingsItem;
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only bit 2, set by invalidateAll, attaches the listener, so it is set on the first pass
        // after construction and again after each invalidateAll.
        if ((dirtyFlags & 2L) != 0L) {
            this.mboundView1.setOnClickListener(mCallback3);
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

    private VipSuccessDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback3 = new ClickActionDispatcher(this, 1);
        // invalidateAll runs after mCallback3 is created, so the first executeBindings pass, which
        // checks bit 2, attaches a non-null listener.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
