/*
 * Base binding for a share entry made of an icon, a label and their LinearLayout container. Unlike
 * the other bases here, it declares no abstract setter, so only a subclass decides how
 * mShareViewModel is assigned and shown.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.share.ShareItem;

public abstract class AbstractShareBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;
    /**
     * The ShareItem behind this entry; nothing in this class writes or reads it.
     */
    protected ShareItem mShareViewModel;

    protected AbstractShareBinding(@Nullable Object bindingComponent, @NonNull View root,
                                   int localFieldCount, @NonNull AppCompatImageView icon,
                                   @NonNull LinearLayout container, @NonNull TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.label = label;
    }

}
