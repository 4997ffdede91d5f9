/*
 * Binds one filter thumbnail: a FrameLayout root holding the filter image, lock icon, VIP icon,
 * sound icon and loading bar. Each of the eight setters stores a value in an inherited field, sets
 * one dirty bit from 0x1 to 0x80, notifies its variable id and requests a rebind; invalidateAll
 * sets 0x100. executeBindings copies and clears the bits, reads every field, derives background,
 * alpha, visibilities and drawables for the blocks whose masks match, then writes only those
 * views. Each setter's comment names the field it writes and the view that field ends up driving.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;

public class FilterItemBinding extends FlagsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout container;
    private final ProgressBar loadingBar;

    public FilterItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six tagged slots and no id table: 0 container, 1 filterImage, 2 lockIcon, 3 vipIcon, 4
        // soundIcon, 5 loadingBar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FilterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.filterImage = (AppCompatImageView) bindings[1];
        this.filterImage.setTag(null);
        this.lockIcon = (AppCompatImageView) bindings[2];
        this.lockIcon.setTag(null);
        this.loadingBar = (ProgressBar) bindings[5];
        this.loadingBar.setTag(null);
        this.soundIcon = (ImageView) bindings[4];
        this.soundIcon.setTag(null);
        this.vipIcon = (AppCompatImageView) bindings[3];
        this.vipIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Bit 0x100 is part of every mask built from the variable bits, so the first pass and
            // any later invalidateAll rebuild every view.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Each id maps to one setter; boolean ids unbox their value, so null throws
            // NullPointerException, and unknown ids return false.
            if (31 == variableId) {
                setCloseVisible((boolean) variable);
            }
            else if (27 == variableId) {
                setIconVisible((boolean) variable);
            }
            else if (18 == variableId) {
                setTitleVisible((boolean) variable);
            }
            else if (48 == variableId) {
                setChecked((boolean) variable);
            }
            else if (38 == variableId) {
                setDividerVisible((boolean) variable);
            }
            else if (37 == variableId) {
                setFilterItem((MediaItem) variable);
            }
            else if (40 == variableId) {
                setBadgeVisible((boolean) variable);
            }
            else if (19 == variableId) {
                setSubtitleVisible((boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores into mHasSubtitle under bit 0x4; executeBindings reads that field as iconVisible, and
     * true hides both lockIcon and loadingBar.
     */
    @Override
    public void setTitleVisible(boolean TitleVisible) {
        this.mHasSubtitle = TitleVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Stores into mHasBadge under bit 0x80, read as badgeVisible, which can make vipIcon visible
     * but never changes its drawable.
     */
    @Override
    public void setSubtitleVisible(boolean subtitleVisible) {
        this.mHasBadge = subtitleVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Stores into mHasTitle under bit 0x2, read as titleVisible, which sets the image alpha and
     * chooses between showing lockIcon or loadingBar.
     */
    @Override
    public void setIconVisible(boolean IconVisible) {
        this.mHasTitle = IconVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Stores into mChecked under bit 0x1, read as checked, which picks the container background.
     */
    @Override
    public void setCloseVisible(boolean closeVisible) {
        this.mChecked = closeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Stores into mHasCloseButton under bit 0x10, read as dividerVisible: true shows vipIcon with
     * the case0 drawable.
     */
    @Override
    public void setDividerVisible(boolean DividerVisible) {
        this.mHasCloseButton = DividerVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    /**
     * Stores into mHasDivider under bit 0x40, read as subtitleVisible: it makes vipIcon visible
     * and, when dividerVisible is false, picks the vip drawable over lable_sound.
     */
    @Override
    public void setBadgeVisible(boolean BadgeVisible) {
        this.mHasDivider = BadgeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Stores into mHasIcon under bit 0x8, read as closeVisible, which shows or hides soundIcon.
     */
    @Override
    public void setChecked(boolean Checked) {
        this.mHasIcon = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Stores the item in mItem under bit 0x20; only its path is read, to load filterImage.
     */
    public void setFilterItem(MediaItem FilterItem) {
        this.mItem = FilterItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock and works outside it, so a setter racing this
        // pass leaves a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every field is read unconditionally, so a block triggered by one bit still sees the
        // current values of the others; a change to bit 0x4 alone, for example, still uses the
        // stored titleVisible.
        boolean checked = this.mChecked;
        boolean titleVisible = this.mHasTitle;
        boolean iconVisible = this.mHasSubtitle;
        boolean closeVisible = this.mHasIcon;
        boolean dividerVisible = this.mHasCloseButton;
        MediaItem item = this.mItem;
        boolean subtitleVisible = this.mHasDivider;
        boolean badgeVisible = this.mHasBadge;
        Drawable itemSelectedStateDrawable = null;
        float itemAlpha = 0;
        int iconVisibilityFlag = 0;
        java.lang.String lottiePath = null;
        int lockIconVisibilityFlag = 0;
        int loadingBarVisibilityFlag = 0;
        int imageVisibility = 0;
        boolean isVipItem = false;
        int iconResource = 0;
        int imageForIcon = 0;
        // Bits above 0x100 are set only on this local copy and are never written back; each
        // records which side of a condition holds, and later blocks test 0x20000, 0x2000000 and
        // 0x200000 to decide which dependent values to compute.
        if ((dirtyFlags & 0x101L) != 0) {



                if ((dirtyFlags & 0x101L) != 0) {
                    if (checked) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

            // Mask 0x101 runs on a checked change or a full rebind; both drawables come through
            // AppCompatResources using the container's context.
            itemSelectedStateDrawable = checked ? AppCompatResources.getDrawable(container.getContext(), R.drawable.filter_item_selected_bg) : AppCompatResources.getDrawable(container.getContext(), R.drawable.transparent_bg);
        }
        if ((dirtyFlags & 0x102L) != 0) {

                if (titleVisible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            if ((dirtyFlags & 0x20000L) != 0) {

                    if (titleVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
            }
            if ((dirtyFlags & 0x2000000L) != 0) {

                    if (titleVisible) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
            }

            // titleVisible true gives alpha 0.5 and false gives 1; the value is applied only under
            // mask 0x102, so a change to bit 0x4 alone leaves alpha untouched.
            itemAlpha = titleVisible ? 0.5f : 1f;
        }
        // Must run before the 0x2020000 block: iconVisible false sets 0x20000 and 0x2000000, and
        // only those bits let that block compute lock and loading visibility.
        if ((dirtyFlags & 0x106L) != 0) {



                if (iconVisible) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000L;
                }
        }
        if ((dirtyFlags & 0x108L) != 0) {

                if (closeVisible) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }


                iconVisibilityFlag = closeVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // With dividerVisible false, bit 0x200000 is set when 0x150 is dirty and 0x8000000 when
        // 0x1d0 is; the first of these lets the drawable choice further down run.
        if ((dirtyFlags & 0x1d0L) != 0) {
            if ((dirtyFlags & 0x150L) != 0) {

                    if (dividerVisible) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
            }
            if ((dirtyFlags & 0x1d0L) != 0) {

                    if (dividerVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
            }
        }
        // A null item leaves lottiePath null, and that null is still passed to loadImage.
        if ((dirtyFlags & 0x120L) != 0) {
            if (item != null) {
            // read item.path
            lottiePath = item.path;
            }
        }
        if ((dirtyFlags & 0x2020000L) != 0) {
            if ((dirtyFlags & 0x102L) != 0) {

                    if (titleVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
            }
            if ((dirtyFlags & 0x20000L) != 0) {

                    if (titleVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
            }
            if ((dirtyFlags & 0x2000000L) != 0) {

                    if (titleVisible) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
            }
            // Trace with iconVisible false: titleVisible true gives lockIcon GONE and loadingBar
            // VISIBLE, while titleVisible false gives lockIcon VISIBLE and loadingBar GONE.
            if ((dirtyFlags & 0x20000L) != 0) {

                    lockIconVisibilityFlag = titleVisible ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x2000000L) != 0) {

                    loadingBarVisibilityFlag = titleVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x8200000L) != 0) {
            if ((dirtyFlags & 0x200000L) != 0) {

                    if (subtitleVisible) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
            }



                // Computed only when dividerVisible is false; with dividerVisible true
                // imageForIcon stays 0 and is not used, because case0 is picked instead.
                if ((dirtyFlags & 0x200000L) != 0) {
                        imageForIcon = subtitleVisible ? R.drawable.vip : R.drawable.lable_sound;
                }
        }
        // Runs after the 0x2020000 block so that iconVisible true overrides both earlier choices
        // with GONE.
        if ((dirtyFlags & 0x106L) != 0) {

                // both views are hidden while the subtitle flag is set
                lockIconVisibilityFlag = iconVisible ? android.view.View.GONE : lockIconVisibilityFlag;
                loadingBarVisibilityFlag = iconVisible ? android.view.View.GONE : loadingBarVisibilityFlag;
        }
        if ((dirtyFlags & 0x150L) != 0) {


                if ((dirtyFlags & 0x150L) != 0) {
                        // Example: dividerVisible false and subtitleVisible false give
                        // lable_sound; the drawable is reloaded only under mask 0x150, which
                        // leaves out badgeVisible's bit 0x80.
                        iconResource = dividerVisible ? R.drawable.case0 : imageForIcon;
                }
        }
        if ((dirtyFlags & 0x1d0L) != 0) {

                // isVipItem is dividerVisible or subtitleVisible; the next block adds badgeVisible
                // to the test.
                isVipItem = dividerVisible ? true : subtitleVisible;
                if ((dirtyFlags & 0x1d0L) != 0) {
                        if (isVipItem) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                }
        }
        if ((dirtyFlags & 0x1d0L) != 0) {

                // the vip icon shows while any of its three flags is set
                boolean showVipIcon = isVipItem ? true : badgeVisible;
                if ((dirtyFlags & 0x1d0L) != 0) {
                        if (showVipIcon) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
                imageVisibility = showVipIcon ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x101L) != 0) {

            ViewBindingAdapter.setBackground(this.container, itemSelectedStateDrawable);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            // View.setAlpha exists only from API 11, so itemAlpha is applied only when the build
            // level is at least 11.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.filterImage.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x120L) != 0) {

            // Passes the item path, the ic_sticker_placeholder drawable and a minimum size from
            // ImageHelper.getFilterItemSize(); the remaining options are null.
            ImageBindingAdapter.loadImage(this.filterImage, lottiePath, AppCompatResources.getDrawable(filterImage.getContext(), R.drawable.ic_sticker_placeholder), null, ImageSize.createAtLeastSize(ImageHelper.getFilterItemSize()), null, null, null, null);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            // Both visibilities are written together under 0x106 because each depends on both
            // titleVisible and iconVisible.
            this.lockIcon.setVisibility(lockIconVisibilityFlag);
            this.loadingBar.setVisibility(loadingBarVisibilityFlag);
        }
        if ((dirtyFlags & 0x1d0L) != 0) {

            this.vipIcon.setVisibility(imageVisibility);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // Applied only under 0x150, the same mask that computes iconResource, so it never uses
            // a stale value; vipIcon visibility is written separately under 0x1d0.
            ImageBindingAdapter.loadResource(this.vipIcon, iconResource);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.soundIcon.setVisibility(iconVisibilityFlag);
        }
    }
    private final AppCompatImageView filterImage;
    private final AppCompatImageView lockIcon;
    private final AppCompatImageView vipIcon;
    private final ImageView soundIcon;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns true for any input; the constructor declares no observed fields.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
