/*
 * Base for a binding with no view fields or variables; it only forwards its arguments to
 * ViewDataBinding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding3 extends ViewDataBinding {
    protected FrameBinding3(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
