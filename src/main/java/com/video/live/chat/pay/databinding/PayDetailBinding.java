/*
 * Declares the typed holder for a detail row layout with a container, three texts and two plain
 * View lines. A subclass passes the views in constructor order and each one is kept in a final
 * field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayDetailBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View separatorView;
    @NonNull
    public final TextView valueText;

    /**
     * dividerView and separatorView share the type View, and the three TextViews also share one
     * type. Only their position tells them apart, so the order here must match the order the
     * subclass passes in.
     */
    protected PayDetailBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LinearLayout containerLayout,
            TextView nameText,
            TextView valueText,
            View dividerView,
            TextView labelText,
            View separatorView) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.dividerView = dividerView;
        this.labelText = labelText;
        this.nameText = nameText;
        this.separatorView = separatorView;
        this.valueText = valueText;
    }

}
