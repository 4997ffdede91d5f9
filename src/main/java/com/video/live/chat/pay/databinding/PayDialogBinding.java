/*
 * Abstract holder for a dialog layout. It exposes a frame container, an included row binding and
 * an included header binding. A subclass casts these from its mapped slots and passes them in
 * once, and all three fields stay fixed afterward.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayDialogBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final PayRowBinding pageInclude;
    @NonNull
    public final PayHeaderBinding toolbar;

    protected PayDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frameContainer, PayRowBinding pageInclude, PayHeaderBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.pageInclude = pageInclude;
        this.toolbar = toolbar;
    }
}
