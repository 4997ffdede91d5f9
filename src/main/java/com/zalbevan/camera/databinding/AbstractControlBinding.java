/*
 * Base binding for a control layout that holds the bound container FrameLayout plus the size, open
 * and button values that ControlButtonBinding stores in its setters and reads in executeBindings.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractControlBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    /**
     * Written by ControlButtonBinding.setProgress and applied there as both the button's height
     * and width.
     */
    protected int mSize;
    protected boolean mOpen;
    protected int mButton;

    protected AbstractControlBinding(@Nullable Object bindingComponent, @NonNull View root,
                                     int localFieldCount, @NonNull FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    public abstract void setExpanded(boolean data);

    public abstract void setProgress(int data);

}
