/*
 * Abstract holder for three TextViews: primary, secondary and third. A subclass finds them in its
 * layout and passes them in once, in this field order, whatever slots they came from.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView thirdText;

    protected PayInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView
            primaryText, TextView secondaryText, TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.thirdText = thirdText;
    }
}
