/*
 * Declares the typed holder for a layout whose single exposed child is one TextView. A subclass
 * finds that view and passes it to the constructor, which stores it in a final field that callers
 * read directly.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayAmountBinding extends ViewDataBinding {

    @NonNull
    public final TextView amountText;

    protected PayAmountBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView amountText) {
        super(bindingComponent, root, localFieldCount);
        this.amountText = amountText;
    }

}
