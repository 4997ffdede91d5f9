/*
 * Abstract holder for a card layout's rounded avatar image, name text, badge image and
 * ConstraintLayout. Subclasses find these views and hand them over once, in the constructor.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.video.live.chat.view.round.PayRoundedImageView;

public abstract class PayCardBinding2 extends ViewDataBinding {
    @NonNull
    public final PayRoundedImageView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView badgeImage;
    /**
     * In PayItemCardBinding this field is the layout root itself (slot 0), not a nested view.
     */
    @NonNull
    public final ConstraintLayout cardLayout;

    protected PayCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            PayRoundedImageView avatarImage, TextView nameText, ImageView badgeImage,
            ConstraintLayout cardLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.badgeImage = badgeImage;
        this.cardLayout = cardLayout;
    }
}
