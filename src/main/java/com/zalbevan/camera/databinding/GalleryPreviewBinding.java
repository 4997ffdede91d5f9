/*
 * Declares the views and bound state of a gallery preview screen. It holds a FixedViewPager, a
 * toolbar, a bottom ConstraintLayout with edit, favorite and share buttons, and the root
 * FrameLayout. The constructor stores each view argument in the field of the same name, so a
 * subclass must pass the views in parameter order. Subclasses implement setFavorite and use
 * mFavorite and mMediaInfo in their bind pass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.widgets.FixedViewPager;

public abstract class GalleryPreviewBinding extends ViewDataBinding {
    public final ConstraintLayout btmLayout;

    public final ImageButton editButton;

    public final ImageButton favoriteButton;

    public final ImageButton shareButton;

    public final FixedViewPager viewPager;

    public final FrameLayout rootLayout;

    public final Toolbar toolbar;

    /**
     * Read by the subclass's bind pass to choose the favorite button's icon.
     */
    protected boolean mFavorite;

    protected MediaInfo mMediaInfo;

    protected GalleryPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ConstraintLayout btmLayout,
                                    ImageButton editButton,
                                    ImageButton favoriteButton,
                                    ImageButton shareButton,
                                    FixedViewPager viewPager,
                                    FrameLayout rootLayout,
                                    Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.editButton = editButton;
        this.favoriteButton = favoriteButton;
        this.shareButton = shareButton;
        this.viewPager = viewPager;
        this.btmLayout = btmLayout;
        this.toolbar = toolbar;
    }

    public abstract void setFavorite(boolean favorite);
}
