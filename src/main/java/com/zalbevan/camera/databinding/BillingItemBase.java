/*
 * Abstract binding base for a billing item row that exposes its six views as final fields: the
 * item and discount containers, the purchased icon, and the discount, price and name labels. It
 * declares no variables, so a subclass only has to locate these views and pass them to the
 * constructor.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BillingItemBase extends ViewDataBinding {
    public final RelativeLayout itemContainer;
    public final RelativeLayout discountContainer;
    public final ImageView purchasedIcon;
    public final TextView discountLabel;
    public final TextView priceLabel;
    public final TextView skuNameLabel;

    protected BillingItemBase(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout itemContainer
        , RelativeLayout discountContainer
        , ImageView purchasedIcon
        , TextView discountLabel
        , TextView priceLabel
        , TextView skuNameLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
        this.discountContainer = discountContainer;
        this.purchasedIcon = purchasedIcon;
        this.discountLabel = discountLabel;
        this.priceLabel = priceLabel;
        this.skuNameLabel = skuNameLabel;
    }
}
