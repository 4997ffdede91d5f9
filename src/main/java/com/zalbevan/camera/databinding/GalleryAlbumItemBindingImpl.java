/*
 * Draws a gallery album cell from a selected flag and a FolderInfo. setSelected raises bit 1,
 * setAlbum raises bit 2, and invalidateAll sets bit 4, which alone also sizes the frame and the
 * cover. executeBindings() snapshots and clears the bits. It applies the check state when bit 1 or
 * 4 is set, and loads the cover images and title when bit 2 or 4 is set.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.gallery.model.FolderInfo;
import com.zalbevan.camera.mvvm.bindingadapter.CheckableBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.widgets.CheckableFrameLayout;

public class GalleryAlbumItemBindingImpl extends GalleryAlbumItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public GalleryAlbumItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 12 goes to setSelected, where a null Boolean throws on unboxing, and id 16 goes to
        // setAlbum. Any other id returns false.
        if (12 == variableId) {
            setSelected((Boolean) variable);
        } else if (16 != variableId) {
            return false;
        } else {
            setAlbum((FolderInfo) variable);
        }
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setAlbum(FolderInfo album) {
        this.album = album;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean selected2 = this.selected;
        FolderInfo albumVM = this.album;
        // 5 is bit 1 plus the refresh bit, and 6 is bit 2 plus the refresh bit. Example: after
        // only setAlbum the dirty value is 2, so selectedFlags is 0 and the check state is left
        // untouched.
        long selectedFlags = 5 & dirtyFlags;
        long albumFlags = 6 & dirtyFlags;
        String title = null;
        String[] imagesArr;
        // A null album keeps the title and the image paths null, and both are still passed to the
        // writes below.
        if (albumFlags != 0 && albumVM != null) {
            title = albumVM.getTitle();
            imagesArr = albumVM.getFirstFilePaths();
        } else {
            imagesArr = null;
        }
        // Sizing runs only on a full refresh, since getGalleryAlbumSize() takes neither variable.
        if ((4 & dirtyFlags) != 0) {
            GlideBindingAdapterBase.setViewSize(this.checkableLayout, SizeProvider.getGalleryAlbumSize());
            GlideBindingAdapterBase.setViewSize(this.coverImage, SizeProvider.getGalleryAlbumSize());
        }
        if (selectedFlags != 0) {
            CheckableFrameLayout checkableFrameLayout = this.checkableLayout;
            // Re-applies the check state and the yellow selector drawable whenever the selected
            // flag or a full refresh is pending.
            CheckableBindingAdapter.bindCheckable(checkableFrameLayout, selected2, androidx.appcompat.content.res.AppCompatResources.getDrawable(checkableFrameLayout.getContext(), R.drawable.ic_select_yellow_selector), 17);
        }
        if (albumFlags != 0) {
            ImageView imageView = this.coverImage;
            // Loads all paths from getFirstFilePaths() into the single cover view, with a
            // placeholder and a minimum size equal to the view size set above.
            ImageBindingAdapter.loadImages(imageView, imagesArr, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.photo_place_holder), null, ImageSize.createAtLeastSize(SizeProvider.getGalleryAlbumSize()), null, null, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumName, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // No setter sets bit 4, so the sizing step runs only on this call, which the
            // constructor makes and callers may repeat.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    private GalleryAlbumItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 to 2 are cast to the base class's views, and a layout with another view type at
        // any slot makes the cast throw.
        super(bindingComponent, root, 0, (CheckableFrameLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        this.checkableLayout.setTag(null);
        this.coverImage.setTag(null);
        this.albumName.setTag(null);
        setRootTag(root);
        // Called last so the first pass sizes the views and applies both variables.
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
