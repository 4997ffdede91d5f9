/*
 * Abstract binding base for a share target row. It holds the icon, the label and their
 * LinearLayout container as final fields, plus the bound ShareItem that a subclass stores in its
 * setter and reads when it fills the icon and label.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.share.ShareItem;

public abstract class ShareItemBase extends ViewDataBinding {
    public final AppCompatImageView shareIcon;
    public final LinearLayout shareContainer;
    public final TextView shareLabel;

    protected ShareItem share;

    protected ShareItemBase(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageView shareIcon
        , LinearLayout shareContainer
        , TextView shareLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.shareIcon = shareIcon;
        this.shareContainer = shareContainer;
        this.shareLabel = shareLabel;
    }
}
