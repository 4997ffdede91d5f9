/*
 * Holds a layout with a left TextView button, a ConstraintLayout and a text for the expired state,
 * and ties the layout to a VipExpiredDialog. The constructor stores the three views.
 * setSettingsItem is left to the subclass; SettingsItemBindingImpl keeps the dialog in
 * mSettingsItem and routes clicks to it.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.settings.VipExpiredDialog;

public abstract class SettingsItemBinding extends ViewDataBinding {
    public final TextView leftButton;

    public final ConstraintLayout rootLayout;

    public final TextView expiredText;

    protected VipExpiredDialog mSettingsItem;

    protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView leftButton,
                                  ConstraintLayout rootLayout,
                                  TextView expiredText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rootLayout = rootLayout;
        this.expiredText = expiredText;
    }

    public abstract void setSettingsItem(VipExpiredDialog settingsItem);
}
