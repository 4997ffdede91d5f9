/*
 * Declares the views of a layout built around a CircularProgressButton, together with a plain
 * action Button, an icon, a container LinearLayout, and title, subtitle and hint texts. The
 * constructor stores each argument in the field of the same name. A loading flag and a
 * MediaSelection are kept for the bind pass. setLoading is left to the subclass, which decides how
 * the flag reaches the views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.model.MediaSelection;
import com.dd.CircularProgressButton;

public abstract class ProgressButtonBinding extends ViewDataBinding {
    public final Button actionButton;

    public final ImageView icon;

    public final LinearLayout container;

    public final CircularProgressButton progressButton;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView hintText;

    /**
     * Protected so that a subclass's setLoading and bind pass can write and read these values.
     */
    protected boolean mLoading;

    protected MediaSelection mModel;

    protected ProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Button actionButton,
                                    ImageView icon,
                                    LinearLayout container,
                                    CircularProgressButton progressButton,
                                    TextView titleText,
                                    TextView subtitleText,
                                    TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.icon = icon;
        this.container = container;
        this.progressButton = progressButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
    }

    public abstract void setLoading(boolean loading);

}
