/*
 * Binds a VIP-success dialog layout whose confirm text view calls dismiss() on the stored
 * VipStatusDialog when clicked. The constructor finds five views and builds mClickCallback around
 * this binding with callback id 1. The first binding pass, driven by bit 0x2 from invalidateAll,
 * attaches that listener to confirmButton. setItem stores the dialog under bit 0x1, and onClick
 * reads mItem only at click time, so a later setItem takes effect without re-attaching the
 * listener.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.settings.VipStatusDialog;

public class VipSuccessBinding extends SettingsItemBinding2 implements ClickActionDispatcher.ClickListener  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places success_layout_top in slot 2, dialog_vip_success_ic in 3 and vip_valid in 4; slots 0
     * and 1 are the tagged root and confirm button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.success_layout_top, 2);
        sViewsWithIds.put(R.id.dialog_vip_success_ic, 3);
        sViewsWithIds.put(R.id.vip_valid, 4);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final TextView confirmButton;

    // listeners
    private final android.view.View.OnClickListener mClickCallback;

    public VipSuccessBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VipSuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (TextView) bindings[1];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new ClickActionDispatcher(this, 1);
        // Runs after mClickCallback is built, because the pass it schedules attaches that
        // listener.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (17 == variableId) {
                setItem((VipStatusDialog) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(VipStatusDialog Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit 0x2 attaches the listener; bit 0x1 from setItem is cleared
        // without any view work.
        if ((dirtyFlags & 0x2L) != 0) {

            this.confirmButton.setOnClickListener(mClickCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // Both arguments are ignored; a null item makes the click do nothing.
        VipStatusDialog item = mItem;
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {



            item.dismiss();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
