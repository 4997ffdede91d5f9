package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.widgets.drawable.RoundedImageView;

/**
 * Holds one avatar image plus its selected state and its Album.
 */
public abstract class ItemAvatarBinding extends ViewDataBinding {
    public final RoundedImageView avatar;

    protected boolean mSelected;

    protected Album mItem;

    protected ItemAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RoundedImageView avatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
    }

    /**
     * Both setters are abstract; a subclass implements them.
     */
    public abstract void setSelected(boolean selected);

    public abstract void setItem(Album item);
}
