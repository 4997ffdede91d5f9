/*
 * Abstract holder for a panel's FrameLayout, body LinearLayout and divider view. A subclass
 * decides which mapped views fill these fields and passes them in once.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayPanelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final View dividerView;

    protected PayPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout rootFrame, LinearLayout bodyLayout, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.bodyLayout = bodyLayout;
        this.dividerView = dividerView;
    }
}
