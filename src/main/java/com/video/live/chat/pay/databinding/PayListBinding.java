/*
 * Abstract holder for a confirm button and a RecyclerView. A subclass finds both and passes them
 * in once, button first, and the fields stay fixed after that.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PayListBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final RecyclerView recyclerView;

    protected PayListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button confirmButton, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.recyclerView = recyclerView;
    }
}
