/*
 * Routes two clicks in this layout to a VipExpiredDialog: the left button calls onUpgradeClicked,
 * and the TextView in slot 2 calls onCloseClicked. setSettingsItem stores the dialog, raises bit
 * 0x1 and requests a rebind. invalidateAll sets bit 0x2, and executeBindings attaches the two
 * listeners only when that bit is set. Each click reads mSettingsItem at the moment it happens, so
 * a dialog set later is used without attaching the listeners again.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.settings.VipExpiredDialog;

public class SettingsItemBindingImpl extends SettingsItemBinding implements com.zalbevan.camera.binding.callback.ClickActionDispatcher.ClickListener {

    private static final IncludedLayouts sIncludes = null;
    /**
     * success_layout_top goes into slot 3 and vip_expired into slot 4 by id; slots 0 to 2 are
     * found by binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();


    private final ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView2;
    /**
     * Created once in the constructor. Each wraps this binding with its own source id, and onClick
     * switches on that id.
     */
    private final android.view.View.OnClickListener callback1;
    private final android.view.View.OnClickListener callback2;

    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.success_layout_top, 3);
        sViewsWithIds.put(R.id.vip_expired, 4);
    }


    public SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slot 1 is the left button, slot 3 the layout passed as rootLayout, and slot 4 the
        // expired text.
        super(bindingComponent, root, 0, (TextView) bindings[1],
            (ConstraintLayout) bindings[3],
            (TextView) bindings[4]);
        leftButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 match the cases in onClick. The listeners are created before invalidateAll,
        // whose bind pass attaches them.
        callback1 = new ClickActionDispatcher(this, 1);
        callback2 = new ClickActionDispatcher(this, 2);

        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 selects the settings item; any other id returns false and changes nothing.
        if (17 == variableId) {
            setSettingsItem((VipExpiredDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettingsItem(VipExpiredDialog SettingsItem) {
        mSettingsItem = SettingsItem;
        synchronized(this) {
            // executeBindings never tests 0x1, because the listeners read this field on each
            // click; a new dialog therefore needs no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            VipExpiredDialog settingsItem = mSettingsItem;
            boolean settingsItemJavaLangObjectNull = false;



            // A click before any dialog is set, or after it is set to null, does nothing.
            settingsItemJavaLangObjectNull = (settingsItem) != (null);
            if (settingsItemJavaLangObjectNull) {

                settingsItem.onUpgradeClicked();
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            VipExpiredDialog settingsItem = mSettingsItem;
            boolean settingsItemJavaLangObjectNull = false;



            settingsItemJavaLangObjectNull = (settingsItem) != (null);
            if (settingsItemJavaLangObjectNull) {

                settingsItem.onCloseClicked();
            }
            break;
        }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only a full invalidate (0x2) attaches the listeners; a dialog change (0x1) leaves them
        // in place. For example, construction sets 0x2, so the first pass attaches both.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.leftButton.setOnClickListener(callback1);
                    this.mboundView2.setOnClickListener(callback2);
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
            // Replaces any pending 0x1, which loses nothing: the listeners need only 0x2, and they
            // read the current dialog on each click.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): settingsItem
        flag 1 (0x2L): null
    flag mapping end*/

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
