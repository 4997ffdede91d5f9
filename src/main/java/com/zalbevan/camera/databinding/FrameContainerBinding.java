/*
 * Abstract data-binding base that keeps one FrameLayout reference, fixed at construction, next to
 * the root view and state held by ViewDataBinding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected FrameContainerBinding(Object component, View root, int index, FrameLayout container) {
        super(component, root, index);
        this.container = container;
    }
}
