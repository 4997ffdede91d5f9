/*
 * Declares the views of an input form. The form has top and bottom ConstraintLayout bars, a close
 * icon, a name EditText, title, tip, action and count texts, a content LinearLayout and a loading
 * FrameLayout. The constructor stores each view in the field of the same name. The form is tied to
 * a VipExchangeDialog through setSettingsInput, which a subclass implements; the dialog is held in
 * mSettingsInput for the subclass to read when it binds.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.settings.VipExchangeDialog;

public abstract class SettingsInputBinding extends ViewDataBinding {
    public final ImageView closeIcon;

    public final EditText nameEdit;

    public final LinearLayout contentLayout;

    public final FrameLayout loadingFrame;

    public final ConstraintLayout topBar;

    public final ConstraintLayout bottomBar;

    public final TextView titleText;

    public final TextView tipText;

    public final TextView actionText;

    public final TextView countText;

    /**
     * Protected so that the subclass setter can store the dialog and its bind pass can read it.
     */
    protected VipExchangeDialog mSettingsInput;

    protected SettingsInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView closeIcon,
                                   EditText nameEdit,
                                   LinearLayout contentLayout,
                                   FrameLayout loadingFrame,
                                   ConstraintLayout topBar,
                                   ConstraintLayout bottomBar,
                                   TextView titleText,
                                   TextView tipText,
                                   TextView actionText,
                                   TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.nameEdit = nameEdit;
        this.contentLayout = contentLayout;
        this.loadingFrame = loadingFrame;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.tipText = tipText;
        this.actionText = actionText;
        this.countText = countText;
    }

    /**
     * The subclass decides whether setting this raises a dirty flag and requests a rebind.
     */
    public abstract void setSettingsInput(VipExchangeDialog settingsInput);
}
