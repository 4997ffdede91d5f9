/*
 * Connects a code exchange dialog layout to a VipExchangeDialog. Each of three text buttons gets a
 * ClickActionDispatcher with its own source id. onClick maps id 1 to dismiss, 2 to submitCode and
 * 3 to dismissAndFinish, called on whichever dialog is set when the click happens. Setting the
 * dialog only sets a dirty bit. executeBindings attaches the listeners on the full-rebind pass
 * that the constructor's invalidateAll requests, and does no other view work.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.settings.VipExchangeDialog;

public class VipExchangeBinding extends SettingsInputBinding implements ClickActionDispatcher.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten views found by id fill slots 4 to 13; slots 0 to 3, the root and three buttons, come
        // from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_layout, 4);
        sViewsWithIds.put(R.id.exchange_code, 5);
        sViewsWithIds.put(R.id.tips, 6);
        sViewsWithIds.put(R.id.progress_bar_layout, 7);
        sViewsWithIds.put(R.id.success_layout, 8);
        sViewsWithIds.put(R.id.success_layout_top, 9);
        sViewsWithIds.put(R.id.vip_congratulations, 10);
        sViewsWithIds.put(R.id.dialog_vip_success_ic, 11);
        sViewsWithIds.put(R.id.vip_success, 12);
        sViewsWithIds.put(R.id.vip_valid, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView cancelButton;
    @NonNull
    private final android.widget.TextView confirmButton;
    @NonNull
    private final android.widget.TextView exchangeButton;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback19;
    @NonNull
    private final android.view.View.OnClickListener mCallback17;
    @NonNull
    private final android.view.View.OnClickListener mCallback18;
    // General
    private long dirtyFlags = -1L;

    public VipExchangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array length, one slot for each view, indices 0 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private VipExchangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // These four views are not passed to SettingsInputBinding; this class keeps them as its
        // own private fields.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelButton = (android.widget.TextView) bindings[1];
        this.cancelButton.setTag(null);
        this.confirmButton = (android.widget.TextView) bindings[2];
        this.confirmButton.setTag(null);
        this.exchangeButton = (android.widget.TextView) bindings[3];
        this.exchangeButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new ClickActionDispatcher(this, 2);
        mCallback17 = new ClickActionDispatcher(this, 1);
        mCallback19 = new ClickActionDispatcher(this, 3);
        // This call has to come after all three dispatchers exist, because the full rebind it
        // schedules attaches them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 expects a VipExchangeDialog, and a value of another type throws
        // ClassCastException. Other ids return false.
        if (17 == variableId) {
            setSettingsInput((VipExchangeDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingsInput(@Nullable VipExchangeDialog settingsInput) {
        this.mSettingsInput = settingsInput;
        synchronized(this) {
            // Bit 0x1 is set here, but executeBindings tests only 0x2, so the rebind that follows
            // changes no view. Clicks still reach the new dialog because onClick reads
            // mSettingsInput when it runs.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        @Nullable VipExchangeDialog androidxDatabindingViewDataBindingSafeUnboxObject;
        boolean androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull;
        switch(sourceId) {
            // Id 3 comes from exchangeButton.
            case 3: {
                androidxDatabindingViewDataBindingSafeUnboxObject = mSettingsInput;

                androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxObject) != (null);
                if (androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull) {
                    androidxDatabindingViewDataBindingSafeUnboxObject.dismissAndFinish();
                }

                break;
            }
            // Id 1 comes from cancelButton.
            case 1: {
                androidxDatabindingViewDataBindingSafeUnboxObject = mSettingsInput;

                androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxObject) != (null);
                if (androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull) {
                    androidxDatabindingViewDataBindingSafeUnboxObject.dismiss();
                }

                break;
            }
            // Id 2 comes from confirmButton.
            case 2: {
                androidxDatabindingViewDataBindingSafeUnboxObject = mSettingsInput;

                androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull = (androidxDatabindingViewDataBindingSafeUnboxObject) != (null);
                if (androidxDatabindingViewDataBindingSafeUnboxObjectJavaLangObjectNull) {
                    androidxDatabindingViewDataBindingSafeUnboxObject.submitCode();
                }

                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock shared with the setter and invalidateAll.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listeners depend on no variable, so they are attached only after invalidateAll has
        // set 0x2.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelButton.setOnClickListener(mCallback17);
            this.confirmButton.setOnClickListener(mCallback18);
            this.exchangeButton.setOnClickListener(mCallback19);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending 0x1 with the full-rebind bit, the only bit executeBindings
                // acts on.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
