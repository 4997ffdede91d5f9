/*
 * Abstract holder for a layout that pairs an included row binding with a plain anchor view. A
 * subclass's constructor locates both and passes them in here, and both fields stay fixed after
 * that.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayBaseBinding2 extends ViewDataBinding {
    @NonNull
    public final PayRowBinding toolbarInclude;
    @NonNull
    public final View anchorView;

    protected PayBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            PayRowBinding toolbarInclude, View anchorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarInclude = toolbarInclude;
        this.anchorView = anchorView;
    }
}
