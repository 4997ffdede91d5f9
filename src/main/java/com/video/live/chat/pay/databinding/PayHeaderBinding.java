/*
 * Declares the typed holder for a header layout: an avatar image, a badge image, two texts and the
 * ConstraintLayout that contains them. A subclass supplies the views in constructor order and each
 * one is stored once in a final field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PayHeaderBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView avatarImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * containerLayout is also the layout root in the implementation, so no separate root field is
     * needed. badgeImage and avatarImage have different types, but the two TextViews rely on
     * position alone.
     */
    protected PayHeaderBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppCompatImageView avatarImage,
            ImageView badgeImage,
            ConstraintLayout containerLayout,
            TextView subtitleText,
            TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.containerLayout = containerLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
