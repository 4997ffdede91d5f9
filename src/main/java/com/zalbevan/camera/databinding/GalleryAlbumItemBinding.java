/*
 * Abstract binding for a gallery album cell. It holds the checkable frame, the cover image and the
 * album name view, plus the selected flag and the FolderInfo album that a subclass's setters store
 * and later draw. Only setSelected is declared abstract here.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.widgets.CheckableFrameLayout;

public abstract class GalleryAlbumItemBinding extends ViewDataBinding {
    public final CheckableFrameLayout checkableLayout;
    public final ImageView coverImage;
    public final TextView albumName;
    protected boolean selected;
    protected FolderInfo album;

    protected GalleryAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckableFrameLayout checkableLayout, ImageView coverImage, TextView albumName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkableLayout = checkableLayout;
        this.coverImage = coverImage;
        this.albumName = albumName;
    }

    public abstract void setSelected(boolean selected);

}
