/*
 * Declares the typed holder for a footer layout with one Button and one TextView. A subclass finds
 * both views and the constructor keeps them in final fields.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayFooterBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView messageText;

    protected PayFooterBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button actionButton,
            TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

}
