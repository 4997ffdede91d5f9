package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for a panel with a frame, a body layout and a divider. container can be any
 * FrameLayout the subclass passes in.
 */
public abstract class PayPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final View dividerView;

    protected PayPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, LinearLayout bodyLayout, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.bodyLayout = bodyLayout;
        this.dividerView = dividerView;
    }
}
