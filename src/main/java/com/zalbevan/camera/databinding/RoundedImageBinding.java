/*
 * Binds a rounded image item to an Album and a boolean flag. The constructor takes all three views
 * from binding tags and forces a full rebind. Each setter sets its own bit and asks for a rebind.
 * executeBindings then applies only the parts whose bits are set: the flag part updates the
 * overlay's visibility, and the album part reloads the image through ImageBindingAdapter with a
 * default background drawable.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;

/**
 * The selected flag shows or hides the preview overlay. The item's title string is loaded into the
 * categoryIcon image.
 */
public class RoundedImageBinding extends ItemAvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because every view is located by its binding tag rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.ImageView previewView;
    // General
    // bit 0x1: selected, 0x2: item, 0x4: full rebind
    private long dirtyFlags = -1L;

    public RoundedImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the length of the bindings array: frame, categoryIcon and preview.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RoundedImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            );
        this.categoryIcon.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.previewView = (android.widget.ImageView) bindings[2];
        this.previewView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 48 is unboxed into setShowRedDot's boolean, so a null Boolean throws
        // NullPointerException. Id 11 expects an Album, and other ids return false.
        if (48 == variableId) {
            setShowRedDot((java.lang.Boolean) variable);
        }
        else if (11 == variableId) {
            setCategory((Album) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable Album item) {
        // A null album is accepted and produces a null image source on the next pass.
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setShowRedDot(boolean selected) {
        this.mSelected = selected;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock the setters use, so a change made during this
        // pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = this.mSelected;
        Album item = this.mItem;
        int ingredientSelectedView2View8View0 = 0;
        java.lang.String localuri = null;

        // Mask 0x5 matches the selected bit or full rebind. Example: after setShowRedDot(true) the
        // flags are 0x1, so the overlay becomes VISIBLE. Because 0x1 & 0x6 is zero, the image is
        // not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            ingredientSelectedView2View8View0 = ((selected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 matches the item bit or full rebind. A null item leaves localuri null, so
        // loadImage receives a null source along with the default drawable.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.title
                    localuri = item.title;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The default drawable is resolved through AppCompatResources on every load, and the
            // six trailing options are null.
            ImageBindingAdapter.loadImage(this.categoryIcon, localuri, AppCompatResources.getDrawable(this.categoryIcon.getContext(), R.drawable.image_default_bg), null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.previewView.setVisibility(ingredientSelectedView2View8View0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone satisfies both the 0x5 and 0x6 masks, so the first pass sets the
                // visibility and loads the image.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
