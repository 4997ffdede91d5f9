/*
 * Binds one media item cell: a CheckableFrameLayout around an ImageViewEx thumbnail. setSelected
 * and setMediaInfo store their value, set bits 0x1 and 0x2 and request a rebind, while
 * invalidateAll sets 0x4. On a full rebind, executeBindings sizes both views to the gallery photo
 * size. It reloads the thumbnail when the MediaInfo bit or the full-rebind bit is set, and updates
 * the check state when the selection bit or the full-rebind bit is set.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.mvvm.bindingadapter.CheckableBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.widgets.CheckableFrameLayout;
import com.zalbevan.camera.widgets.ImageViewEx;

public class MediaItemBinding extends AbstractMediaItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No ids are listed: the checkbox root at index 0 and the thumbnail at index 1 are both
        // found by binding tag.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    public MediaItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MediaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageViewEx) bindings[1]
            , (CheckableFrameLayout) bindings[0]
            );
        this.thumbnail.setTag(null);
        this.checkbox.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            // A null value for id 12 throws on the unboxing cast, while id 21 accepts null.
            setSelected((boolean) variable);
        }
        else if (21 == variableId) {
            setMediaInfo((MediaInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setMediaInfo(@Nullable MediaInfo MediaInfo) {
        this.mMediaInfo = MediaInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final boolean Selected = this.mSelected;
        final MediaInfo mediaInfo = this.mMediaInfo;

        if ((dirtyFlags & 0x4L) != 0) {
            // Sizing runs only on the full-rebind bit, so a later change in SizeProvider's gallery
            // size is not applied until invalidateAll is called again.
            GlideBindingAdapterBase.setViewSize(this.thumbnail, SizeProvider.getGalleryPhotoSize());
            GlideBindingAdapterBase.setViewSize(this.checkbox, SizeProvider.getGalleryPhotoSize());
        }
        // 0x6 is the MediaInfo bit plus the full-rebind bit. The request asks for at least the
        // gallery photo size, uses the ImageHelper.rgb565 option and uses Glide's RESULT disk
        // cache strategy, which caches the transformed image.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageBindingAdapter.loadMedia(this.thumbnail, mediaInfo, AppCompatResources.getDrawable(thumbnail.getContext(), R.drawable.photo_place_holder), null, ImageSize.createAtLeastSize(SizeProvider.getGalleryPhotoSize()), null, ImageHelper.rgb565(), DiskCacheStrategy.RESULT, null);
        }
        // 0x5 is the selection bit plus the full-rebind bit, so the first pass applies the default
        // selection of false.
        if ((dirtyFlags & 0x5L) != 0) {
            CheckableBindingAdapter.bindCheckable(this.checkbox, Selected, AppCompatResources.getDrawable(checkbox.getContext(), R.drawable.ic_select_yellow_selector), 17);
        }
    }
    

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
