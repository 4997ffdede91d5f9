/*
 * Holds direct references to the eight views of an ad item layout, so callers can fill and style
 * them without looking each one up by id. AdItemBindingImpl supplies every view from the array
 * that the data binding library builds when it walks the inflated layout, and it decides which
 * slot feeds which constructor parameter.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AdItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final LinearLayout contentLayout;
    public final TextView subtitleView;
    public final RoundedImageView avatarView;
    public final ImageView iconView;
    public final TextView ctaView;
    public final ImageView closeIconView;
    public final TextView removeView;
    /**
     * Each view argument is stored unchanged in its matching final field. The integer argument
     * goes only to the super constructor.
     */
    protected AdItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, LinearLayout contentLayout, TextView subtitleView, RoundedImageView avatarView, ImageView iconView, TextView ctaView, ImageView closeIconView, TextView removeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.avatarView = avatarView;
        this.iconView = iconView;
        this.ctaView = ctaView;
        this.closeIconView = closeIconView;
        this.removeView = removeView;
    }
}
