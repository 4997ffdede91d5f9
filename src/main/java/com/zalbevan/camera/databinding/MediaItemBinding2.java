/*
 * Binds one media item: seven variables feed a single ImageBindingAdapter.loadMedia call on the
 * photo view. Each setter stores its value in the base class, ORs its own bit into mDirtyFlags,
 * notifies its property id and requests a rebind. executeBindings snapshots and clears the bits
 * and, if any of the eight is set, calls loadMedia once with every current value, so a change to
 * one variable reloads with all of them.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MediaItemBinding2 extends MediaItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only slots 2 and 3 are listed; slot 0 (container) and slot 1 (photo view) are the views
     * whose tags the constructor clears. The count of 4 covers slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mpb_loading, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
    }

    /**
     * Bits: 0x1 mediaInfo, 0x2 placeholderDrawable, 0x4 requestOptions, 0x8 requestListener, 0x10
     * imageSize, 0x20 requestManager, 0x40 loadTransition, 0x80 invalidateAll.
     */
    private long mDirtyFlags;

    public MediaItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MediaItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (ImageView) bindings[3]
                , (MaterialProgressBar) bindings[2]
                , (PhotoView) bindings[1]
                , (FrameLayout) bindings[0]

        );
        // All ones only until invalidateAll below replaces it with 0x80; from then on only the
        // eight low bits are used.
        mDirtyFlags = -1L;
        this.photoView.setTag(null);
        this.container.setTag(null);
        // root tag
        setRootTag(root);
        // invalidate flag
        invalidateAll();

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 21, 41, 15, 36, 22, 42 and 7 route to their setters and any other id returns false.
        // A value of the wrong type throws ClassCastException, while null passes through to the
        // field.
        switch (variableId) {
            case 21: {
                setMediaInfo((MediaInfo) variable);
                return true;
            }
            case 41: {
                setPlaceholderDrawable((Drawable) variable);
                return true;
            }
            case 15: {
                setRequestOptions((com.bumptech.glide.load.DecodeFormat) variable);
                return true;
            }
            case 36: {
                setRequestListener((com.bumptech.glide.request.RequestListener) variable);
                return true;
            }
            case 22: {
                setImageSize((ImageSize) variable);
                return true;
            }
            case 42: {
                setRequestManager((com.bumptech.glide.Priority) variable);
                return true;
            }
            case 7: {
                setLoadTransition((com.bumptech.glide.load.engine.DiskCacheStrategy) variable);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        // The value is stored before the bit is set, so a rebind that sees the bit also sees the
        // new value.
        this.mediaInfo = mediaInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setRequestListener(com.bumptech.glide.request.RequestListener requestListener) {
        this.requestListener = requestListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setRequestManager(com.bumptech.glide.Priority requestManager) {
        this.requestManager = requestManager;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.load.DecodeFormat requestOptions) {
        this.requestOptions = requestOptions;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLoadTransition(com.bumptech.glide.load.engine.DiskCacheStrategy loadTransition) {
        this.loadTransition = loadTransition;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaInfo mediaInfo = this.mediaInfo;
        Drawable placeholderDrawable = this.placeholderDrawable;
        com.bumptech.glide.load.DecodeFormat requestOptions = this.requestOptions;
        com.bumptech.glide.request.RequestListener requestListener = this.requestListener;
        ImageSize imageSize = this.imageSize;
        com.bumptech.glide.Priority requestManager = this.requestManager;
        com.bumptech.glide.load.engine.DiskCacheStrategy loadTransition = this.loadTransition;

        // Mask 0xff matches any setter bit or the invalidate bit, so the first pass always loads,
        // and several setters called before the rebind runs share one load.
        if ((dirtyFlags & 0xffL) != 0) {

            // Argument order differs from field order: the fourth slot gets null and
            // requestListener goes last. Any variable whose setter was never called arrives as
            // null.
            ImageBindingAdapter.loadMedia(this.photoView, mediaInfo, placeholderDrawable, null,
                    imageSize, requestManager, requestOptions, loadTransition, requestListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x80, which the 0xff mask already covers, so nothing
            // pending is lost.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * The local field count is 0, so no observable field is registered; it returns true
     * unconditionally.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
