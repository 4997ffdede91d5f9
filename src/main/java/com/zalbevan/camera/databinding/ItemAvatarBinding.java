/*
 * Base binding for an item layout with one RoundedImageView; the constructor only stores that view
 * and passes the rest to ViewDataBinding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.Album;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds one categoryIcon image plus its selected state and its Album.
 */
public abstract class ItemAvatarBinding extends ViewDataBinding {
    public final RoundedImageView categoryIcon;

    protected boolean mSelected;

    protected Album mItem;

    protected ItemAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RoundedImageView categoryIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryIcon = categoryIcon;
    }

    /**
     * The setter names differ from the fields: this one takes a boolean named selected, and
     * setCategory takes an Album. How the subclass stores them is left to it.
     */
    public abstract void setShowRedDot(boolean selected);

    public abstract void setCategory(Album item);
}
