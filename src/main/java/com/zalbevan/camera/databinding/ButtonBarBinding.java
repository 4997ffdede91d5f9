/*
 * Abstract data binding for a layout holding a close image button and an unlock button. Subclasses
 * look up both views and pass them to the constructor, which keeps them in public final fields.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.Button unlockButton;

    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton closeButton
        , android.widget.Button unlockButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.unlockButton = unlockButton;
    }

}
