/*
 * Abstract holder whose only exposed view is a FrameLayout. A subclass passes in that view once at
 * construction, and it stays fixed.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayFrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frame;

    protected PayFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
    }
}
