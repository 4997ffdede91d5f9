/*
 * Shows the favorite state as the favorite button's icon on the gallery preview screen, and maps
 * the other views by id. setFavorite stores the flag, raises bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x4. executeBindings takes and clears the flags under the lock. When
 * either bit is set, it loads one of two drawables through AppCompatResources and puts it on the
 * favorite button.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.widgets.FixedViewPager;

public class GalleryPreviewBindingImpl extends GalleryPreviewBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: the pager goes to slot 2, the toolbar to 3,
     * the bottom layout to 4, share to 5 and edit to 6. The root (0) and the favorite button (1)
     * are found by their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bit 0x1 means the favorite flag changed and bit 0x4 means a full invalidate.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.fmt_pages, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.btm_layout, 4);
        sViewsWithIds.put(R.id.btn_share, 5);
        sViewsWithIds.put(R.id.btn_edit, 6);
    }

    public GalleryPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GalleryPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Indices follow the superclass parameter order: 4 is the bottom layout, 6 edit, 1
        // favorite, 5 share, 2 pager, 0 root and 3 toolbar.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[4]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[5]
            , (FixedViewPager) bindings[2]
            , (FrameLayout) bindings[0]
            , (Toolbar) bindings[3]
            );
        // Only the two views found by tag have their binding tags cleared.
        this.favoriteButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 29 selects favorite and 21 selects media info; any other id returns false.
        if (29 == variableId) {
            // The value is cast to Boolean and unboxed, so a null or non-Boolean value throws
            // here.
            setFavorite((boolean) variable);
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
    public void setFavorite(boolean Favorite) {
        this.mFavorite = Favorite;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setMediaInfo(MediaInfo MediaInfo) {
        this.mMediaInfo = MediaInfo;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock. If setFavorite runs during this pass, its 0x1 bit stays set after
        // the clear, and the next pass shows the new value.
        boolean favorite = this.mFavorite;
        android.graphics.drawable.Drawable favoriteButtonAndroidAttrSrcFavoriteFavoriteBorderBlack = null;

        // 0x5 covers a favorite change or a full invalidate. For example, right after construction
        // the flags are 0x4 and mFavorite is false, so the border icon is loaded.
        if ((dirtyFlags & 0x5L) != 0) {
                if((dirtyFlags & 0x5L) != 0) {
                    if(favorite) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // favorite ? ic_favorite_yellow_24dp : ic_favorite_border_black_24dp
                if(favorite) {
                    favoriteButtonAndroidAttrSrcFavoriteFavoriteBorderBlack = AppCompatResources.getDrawable(this.favoriteButton.getContext(), R.drawable.ic_favorite_yellow_24dp);
                }
                else {
                    favoriteButtonAndroidAttrSrcFavoriteFavoriteBorderBlack = AppCompatResources.getDrawable(this.favoriteButton.getContext(), R.drawable.ic_favorite_border_black_24dp);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied under the same test that loaded the drawable, so the button never receives
            // the null starting value.
            ImageViewBindingAdapter.setImageDrawable(this.favoriteButton, favoriteButtonAndroidAttrSrcFavoriteFavoriteBorderBlack);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending 0x1, which loses nothing: 0x4 alone reloads the icon from
                // the current mFavorite.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
