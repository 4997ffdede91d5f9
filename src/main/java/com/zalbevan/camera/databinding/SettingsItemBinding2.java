/*
 * Abstract data binding for a settings row with an icon, a title and a ConstraintLayout, plus an
 * optional VipStatusDialog item. The constructor stores the three views a subclass passes in, and
 * setItem is left for the subclass to implement.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.settings.VipStatusDialog;

public abstract class SettingsItemBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout icl;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    protected VipStatusDialog mItem;

    protected SettingsItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , androidx.constraintlayout.widget.ConstraintLayout icl
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.icl = icl;
        this.title = title;
    }

    /**
     * A subclass decides how the new item is stored and whether setting it requests a rebind.
     */
    public abstract void setItem(@Nullable VipStatusDialog item);
}
