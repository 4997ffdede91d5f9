/*
 * Abstract data binding that holds seven boolean display flags and an optional media item for
 * subclasses to bind. It declares no views of its own, and each flag is meant to change only
 * through an abstract setter that a subclass implements.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.MediaItem;

public abstract class FlagsBinding extends ViewDataBinding {
    // variables
    protected boolean mChecked;
    protected boolean mHasBadge;
    protected boolean mHasCloseButton;
    protected boolean mHasDivider;
    protected boolean mHasIcon;
    protected boolean mHasSubtitle;
    protected boolean mHasTitle;
    @Nullable
    protected MediaItem mItem;

    protected FlagsBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Setter names do not follow the field names (mHasBadge against setBadgeVisible), and this
     * class declares no setter for mItem.
     */
    public abstract void setChecked(boolean checked);
    public abstract void setBadgeVisible(boolean badgeVisible);
    public abstract void setCloseVisible(boolean closeVisible);
    public abstract void setDividerVisible(boolean dividerVisible);
    public abstract void setIconVisible(boolean iconVisible);
    public abstract void setSubtitleVisible(boolean subtitleVisible);
    public abstract void setTitleVisible(boolean titleVisible);
}
