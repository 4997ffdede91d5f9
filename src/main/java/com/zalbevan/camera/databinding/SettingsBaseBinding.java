/*
 * Abstract base for a settings row that holds an icon view, the root constraint layout and a
 * nullable VipLimitedDialog variable. The constructor stores the two views. Subclasses implement
 * setSettingsItem and can read the protected settingsItem field when binding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    protected com.zalbevan.camera.modules.settings.VipLimitedDialog settingsItem;

    protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
    }

    /**
     * Abstract, so whether setting the value schedules a rebind depends on the subclass.
     */
    public abstract void setSettingsItem(@Nullable com.zalbevan.camera.modules.settings.VipLimitedDialog settingsItem);

}
