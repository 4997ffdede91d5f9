/*
 * Declares the typed holder for an order screen with fifteen views: two buttons, three images,
 * three LinearLayout sections and seven texts for id, date, status, note, discount, tax and total.
 * A subclass supplies the views in constructor order and each one is kept in a final field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayOrderBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final Button payButton;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout summaryLayout;
    @NonNull
    public final TextView taxText;
    @NonNull
    public final TextView totalText;

    /**
     * Arguments are grouped by type: the Buttons first, then the ImageViews, LinearLayouts and
     * TextViews. Within each group, only position tells the views apart. For example, the seven
     * TextViews must arrive as date, discount, note, order id, status, tax and total.
     */
    protected PayOrderBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button cancelButton,
            Button payButton,
            ImageView iconImage,
            ImageView logoImage,
            ImageView statusImage,
            LinearLayout footerLayout,
            LinearLayout itemsLayout,
            LinearLayout summaryLayout,
            TextView dateText,
            TextView discountText,
            TextView noteText,
            TextView orderIdText,
            TextView statusText,
            TextView taxText,
            TextView totalText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.payButton = payButton;
        this.iconImage = iconImage;
        this.logoImage = logoImage;
        this.statusImage = statusImage;
        this.footerLayout = footerLayout;
        this.itemsLayout = itemsLayout;
        this.summaryLayout = summaryLayout;
        this.dateText = dateText;
        this.discountText = discountText;
        this.noteText = noteText;
        this.orderIdText = orderIdText;
        this.statusText = statusText;
        this.taxText = taxText;
        this.totalText = totalText;
    }

}
