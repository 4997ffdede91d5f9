/*
 * Declares the typed holder for a summary row with a left and a right icon around a title and
 * subtitle. A subclass passes the four views in constructor order and each one is stored in a
 * final field.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PaySummaryBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Both pairs share a type, so the icons and the texts are told apart only by position, with
     * the left icon first and the subtitle before the title.
     */
    protected PaySummaryBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView leftIcon,
            ImageView rightIcon,
            TextView subtitleText,
            TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
