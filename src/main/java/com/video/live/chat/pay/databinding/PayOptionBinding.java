/*
 * Declares the typed holder for a selectable option row with a radio button, a check icon, an
 * arrow icon, a label, a background view and two LinearLayouts. A subclass passes the views in
 * constructor order and each one is stored in a final field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayOptionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final RadioButton radioButton;

    /**
     * The two LinearLayouts (detailLayout, then optionLayout) and the two ImageViews are
     * distinguished only by position. Note that checkIcon comes after detailLayout, not next to
     * arrowIcon, so it is easy to misplace.
     */
    protected PayOptionBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView arrowIcon,
            View backgroundView,
            LinearLayout detailLayout,
            ImageView checkIcon,
            LinearLayout optionLayout,
            RadioButton radioButton,
            TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.arrowIcon = arrowIcon;
        this.backgroundView = backgroundView;
        this.detailLayout = detailLayout;
        this.checkIcon = checkIcon;
        this.optionLayout = optionLayout;
        this.radioButton = radioButton;
        this.labelText = labelText;
    }

}
