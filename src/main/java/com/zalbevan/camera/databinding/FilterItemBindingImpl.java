/*
 * Draws one filter list cell from a MediaItem and six booleans. Each setter stores its value in a
 * field inherited from ToggleListBinding, ORs in one dirty bit, notifies its property id and
 * requests a rebind. executeBindings() snapshots and clears the bits under the lock. It then
 * computes a drawable, colour or visibility only where a mask overlaps the snapshot and writes
 * just those views. setVariable maps the generated variable ids onto these setters.
 */
package com.zalbevan.camera.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.ImageHelper;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds one filter list cell. The cover and title come from a MediaItem, and selection, lock, VIP,
 * premium and download state come from booleans. Each setter marks one bit and executeBindings() redraws only
 * the matching views.
 */
public class FilterItemBindingImpl extends ToggleListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    private final RoundedImageView coverImage;
    private final View selectionOverlay;
    private final AppCompatImageView lockIcon;
    private final AppCompatImageView vipIcon;
    private final AppCompatImageView premiumIcon;
    private final ProgressBar loadingBar;
    private final TextView titleView;
    /**
     * Bits: 1 selected, 2 downloading, 4 vipIconVisible, 8 downloaded, 16 locked, 32 viewModel, 64
     * vip, 128 full refresh. It starts all-ones, and the constructor's invalidateAll() call replaces it with
     * 128.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FilterItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 31, 27, 39, 18, 38, 37 and 40 route to the setters, and any other id returns false
        // so the caller knows this layout lacks that variable. Every boolean setter unboxes its
        // argument, so a null Boolean throws a NullPointerException.
        if (31 == variableId) {
            setSelected((Boolean) variable);
        } else if (27 == variableId) {
            setDownloading((Boolean) variable);
        } else if (39 == variableId) {
            // Id 39 goes to setLocked, which writes vipIconVisible and raises bit 4.
            setLocked((Boolean) variable);
        } else if (18 == variableId) {
            setDownloaded((Boolean) variable);
        } else if (38 == variableId) {
            // Id 38 goes to setNeedAd, which writes the locked field and raises bit 16.
            setNeedAd((Boolean) variable);
        } else if (37 == variableId) {
            setFilterModel((MediaItem) variable);
        } else if (40 != variableId) {
            return false;
        } else {
            setVip((Boolean) variable);
        }
        return true;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        // The field is written before the bit is raised under the same monitor that
        // executeBindings() later takes, so any pass that sees the bit also sees the new value.
        this.downloaded = downloaded;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        // requestRebind schedules a later executeBindings() pass instead of running it here, so
        // several setters called in a row share one pass.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setNeedAd(boolean locked) {
        // Stores into locked and raises bit 16, which drives both the lock icon's drawable (mask
        // 144) and its visibility (mask 208).
        this.locked = locked;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setLocked(boolean vipIconVisible) {
        // Stores into vipIconVisible and raises bit 4, which reaches only vipIcon's visibility
        // through mask 132.
        this.vipIconVisible = vipIconVisible;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setVip(boolean vip) {
        this.vip = vip;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setFilterModel(MediaItem viewModel) {
        // Bit 32 together with the full-refresh bit 128 forms mask 160, which gates the cover
        // image load and the title text.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter that runs during this pass
            // raises its bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean selected = this.selected;
        boolean downloading = this.downloading;
        boolean vipIconVisible = this.vipIconVisible;
        boolean downloaded = this.downloaded;
        boolean locked = this.locked;
        MediaItem photoFilter = this.viewModel;
        boolean vip = this.vip;
        // The low bits mirror the setters; the higher bits record which branch each expression took.
        long selectedFlags = dirtyFlags & 129;
        Drawable overlayForeground;
        int titleLabelColor;
        // 129 = selected (1) + full refresh (128). Every mask below includes 128, so an invalidateAll() call
        // redraws everything.
        if (selectedFlags != 0) {
            if (selectedFlags != 0) {
                // The branch bits above 128 feed no view write directly. Only 65536 and 1048576
                // are read again, by the downloading block further down.
                dirtyFlags |= selected ? 2048 : 1024;
            }
            boolean notSelected = !selected;
            Context context;
            int overlayRes;
            // A selected cell gets the selected foreground drawable and any other cell gets a
            // transparent one. Both drawables are resolved against the overlay's own context.
            if (selected) {
                context = this.selectionOverlay.getContext();
                overlayRes = R.drawable.filter_selected_freground;
            } else {
                context = this.selectionOverlay.getContext();
                overlayRes = R.drawable.transparent_bg;
            }
            overlayForeground = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, overlayRes);
            if ((dirtyFlags & 129) != 0) {
                dirtyFlags |= notSelected ? 8192 : 4096;
            }
            TextView colorView;
            int colorRes;
            if (notSelected) {
                colorView = this.titleView;
                colorRes = R.color.white_alpha_80;
            } else {
                colorView = this.titleView;
                colorRes = android.R.color.white;
            }
            // Example: selected=true makes notSelected false, so the title turns plain white. With
            // selected=false the title takes the white_alpha_80 colour.
            titleLabelColor = ViewDataBinding.getColorFromResource(colorView, colorRes);
        } else {
            // These defaults are never applied, because the overlay and colour writes use the same
            // mask 129 and are skipped as well.
            overlayForeground = null;
            titleLabelColor = 0;
        }
        long vipIconFlags = dirtyFlags & 132;
        int vipIconVisibility;
        if (vipIconFlags != 0) {
            if (vipIconFlags != 0) {
                dirtyFlags |= vipIconVisible ? 524288 : 262144;
            }
            if (!vipIconVisible) {
                // 8 is View.GONE and 0 is View.VISIBLE, so a hidden vip icon takes up no layout
                // space.
                vipIconVisibility = 8;
            } else {
                vipIconVisibility = 0;
            }
        } else {
            vipIconVisibility = 0;
        }
        long downloadFlags = dirtyFlags & 138;
        if (downloadFlags != 0 && downloadFlags != 0) {
            // A downloaded item raises 131072 and 2097152, and only the other pair (65536 and
            // 1048576) enables the downloading checks below. So a downloaded item skips those
            // checks entirely.
            if (downloaded) {
                dirtyFlags = dirtyFlags | 131072 | 2097152;
            } else {
                dirtyFlags = dirtyFlags | 65536 | 1048576;
            }
        }
        Drawable iconDrawable;
        if ((dirtyFlags & 208) != 0) {
            // Mask 144 (16+128) gates the drawable and mask 208 (16+64+128) gates the visibility,
            // so a vip change alone re-evaluates only the visibility.
            if ((dirtyFlags & 144) != 0) {
                dirtyFlags |= locked ? 512 : 256;
            }
            if ((dirtyFlags & 208) != 0) {
                dirtyFlags |= locked ? 8388608 : 4194304;
            }
            if ((dirtyFlags & 144) != 0) {
                // A locked item shows the lock drawable and any other item shows the vip drawable,
                // both on the same lockIcon view.
                iconDrawable = locked ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.lockIcon.getContext(), R.drawable.icon_lock)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.lockIcon.getContext(), R.drawable.vip);
            } else {
                iconDrawable = null;
            }
        } else {
            iconDrawable = null;
        }
        String title;
        String thumbPath;
        // A null MediaItem leaves the title and path null, and both are still passed to the writes
        // under mask 160.
        if ((dirtyFlags & 160) != 0 && photoFilter != null) {
            thumbPath = photoFilter.path;
            title = photoFilter.name;
        } else {
            title = null;
            thumbPath = null;
        }
        int premiumIconVisibility;
        int loadingBarVisibility;
        // 1114112 is 65536 plus 1048576, the two bits raised only when downloaded is false.
        if ((dirtyFlags & 1114112) != 0) {
            if ((dirtyFlags & 65536) != 0) {
                dirtyFlags |= downloading ? 32768 : 16384;
            }
            if ((dirtyFlags & 1048576) != 0) {
                dirtyFlags |= downloading ? 134217728 : 67108864;
            }
            // Example with downloaded=false: downloading=true hides the premium icon (8) and
            // leaves the bar visible (0). downloading=false shows the icon and hides the bar.
            premiumIconVisibility = (dirtyFlags & 65536) != 0 && downloading ? 8 : 0;
            loadingBarVisibility = (dirtyFlags & 1048576) != 0 && !downloading ? 8 : 0;
        } else {
            loadingBarVisibility = 0;
            premiumIconVisibility = 0;
        }
        // A downloaded item sets both views to GONE. Outside mask 138 both values reset to 0, but
        // the pair is not written in that case either.
        if ((dirtyFlags & 138) != 0) {
            if (downloaded) {
                premiumIconVisibility = 8;
            }
            if (downloaded) {
                loadingBarVisibility = 8;
            }
        } else {
            loadingBarVisibility = 0;
            premiumIconVisibility = 0;
        }
        long lockIconFlags = dirtyFlags & 208;
        int lockIconVisibility;
        if (lockIconFlags != 0) {
            // Only the local copy of vip is forced true, not the field, so the lock icon shows
            // when either flag is set. Example: locked=true and vip=false give a visibility of 0.
            if (locked) {
                vip = true;
            }
            if (lockIconFlags != 0) {
                dirtyFlags |= vip ? 33554432 : 16777216;
            }
            lockIconVisibility = !vip ? 8 : 0;
        } else {
            lockIconVisibility = 0;
        }
        if ((dirtyFlags & 160) != 0) {
            ImageView imageView = this.coverImage;
            // Loads the path into the cover with the default background as placeholder and a
            // minimum size taken from ImageHelper.getFilterItemSize(). The remaining arguments are
            // null.
            ImageBindingAdapter.loadImage(imageView, thumbPath,
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.image_default_bg), null,
                    ImageSize.createAtLeastSize(ImageHelper.getFilterItemSize()), null, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The overlay and the title colour are written together because both derive only from the
        // selected flag.
        if ((dirtyFlags & 129) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.selectionOverlay, overlayForeground);
            this.titleView.setTextColor(titleLabelColor);
        }
        if ((dirtyFlags & 144) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.lockIcon, iconDrawable);
        }
        if ((dirtyFlags & 208) != 0) {
            this.lockIcon.setVisibility(lockIconVisibility);
        }
        if ((dirtyFlags & 132) != 0) {
            this.vipIcon.setVisibility(vipIconVisibility);
        }
        // Both visibilities share mask 138 (downloading, downloaded and full refresh), so they are
        // always written as a pair.
        if ((dirtyFlags & 138) != 0) {
            this.premiumIcon.setVisibility(premiumIconVisibility);
            this.loadingBar.setVisibility(loadingBarVisibility);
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
            // Assigning rather than ORing drops any pending bits, and nothing is lost, because 128
            // sits in every view-write mask that executeBindings() tests.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    private FilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slots 0 to 7 match the 8 requested from mapBindings. Each cast must match the view type
        // the layout puts at that slot, or construction throws a ClassCastException.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.coverImage = (RoundedImageView) bindings[1];
        this.coverImage.setTag(null);
        this.selectionOverlay = (View) bindings[2];
        this.selectionOverlay.setTag(null);
        this.lockIcon = (AppCompatImageView) bindings[3];
        this.lockIcon.setTag(null);
        this.vipIcon = (AppCompatImageView) bindings[4];
        this.vipIcon.setTag(null);
        this.premiumIcon = (AppCompatImageView) bindings[5];
        this.premiumIcon.setTag(null);
        this.loadingBar = (ProgressBar) bindings[6];
        this.loadingBar.setTag(null);
        this.titleView = (TextView) bindings[7];
        this.titleView.setTag(null);
        setRootTag(root);
        // Called last so that the pending full pass starts only after every view field is
        // assigned.
        invalidateAll();
    }

    /**
     * With no observed fields, every change notification just returns true.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
