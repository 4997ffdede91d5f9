/*
 * Holds a single TextView and the String mValue that a subclass's setValue fills and its binding
 * pass writes into that view.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTextValueBinding extends ViewDataBinding {
    protected BaseTextValueBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public final TextView textView;
    // variables
    protected String mValue;
}
