/*
 * Abstract binding base for a gallery date section header. It exposes the title TextView and keeps
 * the bound DateSection, which a subclass sets and reads when binding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.gallery.model.DateSection;

public abstract class DateSectionTitleBase extends ViewDataBinding {
    public final TextView titleView;

    protected DateSection dateSection;

    protected DateSectionTitleBase(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
