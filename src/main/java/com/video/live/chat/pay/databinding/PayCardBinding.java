/*
 * Declares the typed holder for a card layout with seven named views: a root ConstraintLayout, a
 * badge FrameLayout, two icons and three texts. A subclass locates the views and passes them to
 * the constructor, which stores each one in a final field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PayCardBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout badgeFrame;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView cardIcon;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field order. Both ImageViews and all three TextViews
     * are told apart only by position, so a caller that swaps two of them gets no cast error, only
     * the wrong view in the field.
     */
    protected PayCardBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView cardIcon,
            TextView priceText,
            TextView subtitleText,
            ImageView statusIcon,
            FrameLayout badgeFrame,
            TextView titleText,
            ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardIcon = cardIcon;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.statusIcon = statusIcon;
        this.badgeFrame = badgeFrame;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

}
