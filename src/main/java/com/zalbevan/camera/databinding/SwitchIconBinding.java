/*
 * Abstract data binding for a layout with a SwitchIconView in the public icon field and an
 * optional SwitchItemViewModel. The constructor stores the view a subclass passes in, and the
 * model field is left for subclasses to set and bind.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.home.capture.SwitchItemViewModel;

public abstract class SwitchIconBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.zalbevan.camera.widgets.SwitchIconView icon;
    // variables
    @Nullable
    protected SwitchItemViewModel mViewModel;

    protected SwitchIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.zalbevan.camera.widgets.SwitchIconView icon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
}
