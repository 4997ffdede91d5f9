/*
 * Binds a promotion item: a rounded image loaded from an image path and an icon whose clicks go to
 * a CameraFragment handler. setHandler and setImagePath store the value in base-class fields, set
 * their own dirty bit and request a rebind; executeBindings then reads both fields and updates
 * only the views whose bits are set. One reusable click listener object carries the current
 * fragment, so a new handler changes its target instead of allocating a listener.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.media.FilterGroup;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.modules.home.CameraFragment;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;

public class PromotionImageBinding extends HomeItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mRoot;
    @NonNull
    private final com.makeramen.roundedimageview.RoundedImageView mboundView1;
    // listeners
    private PromotionImageBinding.PromotionClickListener mClickListener;
    /**
     * Bit 1 marks the handler, bit 2 the image path and bit 8 a full invalidate; the starting
     * value of -1 is replaced by 8 in the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;
    public PromotionImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 17, 23 and 13 select the handler, the image path and the promotion; any other id
        // returns false, telling the caller the variable was not taken.
        if (17 == variableId) {
            setHandler((CameraFragment) variable);
        } else if (23 == variableId) {
            setImagePath((String) variable);
        } else {
            if (13 != variableId) {
                return false;
            }
            setPromotion((FilterGroup) variable);
        }
        return true;
    }

    @Override
    public void setPromotion(@Nullable FilterGroup filterGroup) {
        this.mFilterGroup = filterGroup;
    }

    @Override
    public void setHandler(@Nullable CameraFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setImagePath(@Nullable String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CameraFragment fragment = this.mFragment;
        String imageUrl = this.mImageUrl;
        PromotionImageBinding.PromotionClickListener clickListener = null;
        // Mask 9 is bits 1 and 8, so the icon's listener is refreshed only on a handler change or
        // a full invalidate; for example, setImagePath alone leaves the flags at 2, and 2 & 9 is
        // 0.
        long fragmentDirty = dirtyFlags & 9L;
        // With a null fragment clickListener stays null, and the setOnClickListener call below
        // then removes any earlier listener from the icon.
        if (fragmentDirty != 0L && fragment != null) {
            PromotionImageBinding.PromotionClickListener listener = mClickListener;
            if (listener == null) {
                listener = new PromotionImageBinding.PromotionClickListener();
                mClickListener = listener;
            }
            clickListener = listener.setValue(fragment);
        }
        // Mask 0xa is bits 2 and 8, so a new path or a full invalidate reloads the image, passing
        // the image_default_bg drawable and an at-least size built from
        // ImageHelper.getPromotionSize().
        if ((dirtyFlags & 0xaL) != 0L) {
            ImageView view = this.mboundView1;
            ImageBindingAdapter.loadImage(view, imageUrl,
                    AppCompatResources.getDrawable(view.getContext(), R.drawable.image_default_bg), null,
                    ImageSize.createAtLeastSize(ImageHelper.getPromotionSize()), null, null, null, null);
        }
        if (fragmentDirty != 0L) {
            this.iconView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    private PromotionImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, slot 1 the rounded image, slot 2 the iconView passed to the base.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mboundView1 = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Holds the fragment that clicks are forwarded to; setValue returns null for a null fragment,
     * so the caller then installs no listener.
     */
    public static class PromotionClickListener implements View.OnClickListener {
        private CameraFragment value;

        public PromotionImageBinding.PromotionClickListener setValue(CameraFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // value is non-null here, because executeBindings calls setValue only with a non-null
            // fragment before installing this listener.
            this.value.onPromotionCloseClick(view);
        }
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
