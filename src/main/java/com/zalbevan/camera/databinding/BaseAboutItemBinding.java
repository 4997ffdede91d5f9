/*
 * Holds the about-entry layout's root RelativeLayout and title TextView as final public fields,
 * plus the mAboutItem slot that a subclass's setter fills and its binding pass reads to set the
 * title.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.settings.about.AboutFragment;

public abstract class BaseAboutItemBinding extends ViewDataBinding {
    protected BaseAboutItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rootLayout,android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    public final RelativeLayout rootLayout;
    public final TextView titleView;
    // variables
    protected AboutFragment.AboutItem mAboutItem;
}
