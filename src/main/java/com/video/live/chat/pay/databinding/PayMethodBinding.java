/*
 * Declares the typed holder for a payment method screen with thirteen views. These are two
 * buttons, two images, a header layout, a title and description, and two matching groups of
 * layout, progress bar and text, one on top and one on the bottom. A subclass passes the views in
 * constructor order, and each one is kept in a final field for callers to show, hide or update.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PayMethodBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView backImage;
    /**
     * topProgressBar, topProgressLayout and topProgressText make up one group, and the three
     * bottom fields make up the other. Each group's bar and text sit inside its own layout in the
     * same pattern.
     */
    @NonNull
    public final ProgressBar topProgressBar;
    @NonNull
    public final ProgressBar bottomProgressBar;
    @NonNull
    public final ConstraintLayout topProgressLayout;
    @NonNull
    public final ConstraintLayout bottomProgressLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView topProgressText;
    @NonNull
    public final TextView bottomProgressText;

    /**
     * Parameters are grouped by type, not by screen area. The two Buttons, two ImageViews, two
     * ProgressBars, three ConstraintLayouts and four TextViews are each told apart only by
     * position, so a caller must keep this order or views will land silently in the wrong fields.
     */
    protected PayMethodBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button cancelButton,
            Button confirmButton,
            ImageView iconImage,
            ImageView backImage,
            ProgressBar topProgressBar,
            ProgressBar bottomProgressBar,
            ConstraintLayout topProgressLayout,
            ConstraintLayout bottomProgressLayout,
            ConstraintLayout headerLayout,
            TextView titleText,
            TextView descriptionText,
            TextView topProgressText,
            TextView bottomProgressText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.iconImage = iconImage;
        this.backImage = backImage;
        this.topProgressBar = topProgressBar;
        this.bottomProgressBar = bottomProgressBar;
        this.topProgressLayout = topProgressLayout;
        this.bottomProgressLayout = bottomProgressLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.topProgressText = topProgressText;
        this.bottomProgressText = bottomProgressText;
    }

}
