/*
 * Abstract data binding for a layout whose only exposed view is a RevealFrameLayout; subclasses
 * locate that view and pass it to the constructor, which keeps it in the public final revealLayout
 * field.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RevealBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.zalbevan.camera.widgets.circulareveal.widget.RevealFrameLayout revealLayout;

    protected RevealBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.zalbevan.camera.widgets.circulareveal.widget.RevealFrameLayout revealLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.revealLayout = revealLayout;
    }
}
