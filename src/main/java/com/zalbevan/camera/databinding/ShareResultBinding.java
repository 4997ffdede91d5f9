/*
 * Binds a share result screen: it maps eleven views, the root frame, three views found by tag and
 * seven found by id, and passes ten of them to the base class. Its only binding work, on a full
 * rebind, makes the preview image, the share image and the down-tip layout square, each side set
 * to ImageHelper.getThirdScreenWidth(). No variables are bound, so that sizing runs on the first
 * pass after construction and again only after invalidateAll.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;

public class ShareResultBinding extends CameraPreviewBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids start at slot 4 because slot 0 is the root and slots 1 to 3 hold the views found by
        // tag, the ones whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.thumail_container, 6);
        sViewsWithIds.put(R.id.constraintLayout, 7);
        sViewsWithIds.put(R.id.share_to_container, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.ad_parent, 10);
    }
    @NonNull
    private final android.widget.FrameLayout mRoot;
    private long mDirtyFlags = -1L;
    public ShareResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Bit 1 is the only flag, set by invalidateAll; for example, if the helper returns 360,
        // each of the three views gets a width and a height of 360.
        if ((dirtyFlags & 1L) != 0L) {
            GlideBindingAdapterBase.setViewWidth(this.previewImage, ImageHelper.getThirdScreenWidth());
            GlideBindingAdapterBase.setViewHeight(this.previewImage, ImageHelper.getThirdScreenWidth());
            GlideBindingAdapterBase.setViewWidth(this.shareImage, ImageHelper.getThirdScreenWidth());
            GlideBindingAdapterBase.setViewHeight(this.shareImage, ImageHelper.getThirdScreenWidth());
            GlideBindingAdapterBase.setViewWidth(this.downTipLayout, ImageHelper.getThirdScreenWidth());
            GlideBindingAdapterBase.setViewHeight(this.downTipLayout, ImageHelper.getThirdScreenWidth());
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ShareResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, so the CardView in slot 10 comes first and
        // the TextView in slot 5 last; the root in slot 0 is not passed and is kept here as mRoot.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.zalbevan.camera.widgets.ShapeChangeImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared on the three views sized in executeBindings, which are not in the id
        // table, and on the root.
        this.previewImage.setTag(null);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.shareImage.setTag(null);
        this.downTipLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
