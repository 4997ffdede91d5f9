/*
 * Binds a music list row, made of a cover image, three text views, an action button, a container
 * and a divider, to a MusicMaterialInfo plus four boolean flags. Each setter writes one field, ORs
 * a distinct bit from 0x1 to 0x10 into mDirtyFlags and requests a rebind, and invalidateAll sets
 * 0x20 to force every value. executeBindings snapshots the flags and fields, computes values for
 * each group of bits, then applies each group in a second pass, so a view is touched only when one
 * of its inputs changed. The CircularProgressButton and the ProgressBar are mapped by id but
 * receive no bound values here.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.glide.ImageSize;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.model.DownloadData;
import com.zalbevan.camera.model.MusicMaterialInfo;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.utility.SizeProvider;
import com.zalbevan.camera.utility.TextHelper;
import com.dd.CircularProgressButton;

public class MusicItemBinding2 extends MusicItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_progress, 8);
        // Indexes 8 and 9 are fixed by id, and indexes 0 to 7 are views carrying binding tags, so
        // mapBindings gets an array of 10.
        sViewsWithIds.put(R.id.pb_progress, 9);
    }

    private long mDirtyFlags = -1L;
    public MusicItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MusicItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[9]
            , (CircularProgressButton) bindings[8]
            , (View) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.containerLayout.setTag(null);
        this.coverImage.setTag(null);
        this.infoLayout.setTag(null);
        this.divider.setTag(null);
        this.nameText.setTag(null);
        this.artistText.setTag(null);
        this.durationText.setTag(null);
        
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
            // 0x20 is the full-rebind bit. Every mask in executeBindings includes it, so the first
            // pass computes all values.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The boolean ids are unboxed by primitive casts, so a null value for id 46, 40, 30 or 44
        // throws a NullPointerException; id 25 accepts null.
        if (25 == variableId) {
            setMusicInfo((MusicMaterialInfo) variable);
        }
        else if (46 == variableId) {
            setPreview((boolean) variable);
        }
        else if (40 == variableId) {
            setDownloaded((boolean) variable);
        }
        else if (30 == variableId) {
            setSelected((boolean) variable);
        }
        else if (44 == variableId) {
            setCurrent((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean Selected) {
        // Writes the preview field and bit 0x8, which executeBindings uses to pick the action
        // button background.
        this.preview = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setDownloaded(boolean Downloaded) {
        // Writes the current field and bit 0x4, which drives the divider's drawable and, together
        // with 0x2, its visibility.
        this.current = Downloaded;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setCurrent(boolean Current) {
        // Writes the selected field and bit 0x10, which drives the container's visibility.
        this.selected = Current;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setPreview(boolean Preview) {
        // Writes the downloaded field and bit 0x2, which affects only the divider's visibility.
        this.downloaded = Preview;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setMusicInfo(@Nullable MusicMaterialInfo MusicInfo) {
        // A null info is allowed; executeBindings then sets null texts and formats a duration of
        // 0.
        this.musicInfo = MusicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared, so a setter racing this pass sets a new
        // bit and schedules another pass.
        final DownloadData musicInfo = this.musicInfo;
        final boolean downloaded = this.downloaded;
        final boolean current = this.current;
        final boolean preview = this.preview;
        final boolean Selected = this.selected;

        String coverImageMusicImagePathAndroidStringStringValue = null;
        int coverImageMusicImageDurationAndroidDatabindingCollectionsEmptyInt = 0;
        ImageSize coverImageMusicImageSizeImageSizeAndroidImageDiameterInt = null;
        String musicImageName = null;
        String musicImageTitle = null;
        MediaItem musicInfoData = null;
        Drawable dividerAndroidDrawableSDRDRABLEIDCurrentDrawableDrawableValue = null;
        Drawable actionButtonAndroidDrawablePreviewDrawableSDRDRABLEIDNullDrawableDrawableValue = null;
        int containerLayoutVisibility = 0;
        String formattedDuration = null;
        int dividerVisibility = 0;

        if ((dirtyFlags & 0x21L) != 0) {

                // getData is cast to MediaItem, so any other payload type throws a
                // ClassCastException at this point.
                if (musicInfo != null) {
                    // read musicInfo.data
                    musicInfoData = (MediaItem) musicInfo.getData();
                }

                // When info or its data is null, path, name and author stay null and the duration
                // stays 0, so formatTime below receives 0.
                if (musicInfoData != null) {
                    coverImageMusicImagePathAndroidStringStringValue = musicInfoData.path;
                    coverImageMusicImageDurationAndroidDatabindingCollectionsEmptyInt = musicInfoData.duration;
                    musicImageName = musicInfoData.name;
                    musicImageTitle = musicInfoData.author;
                }

                formattedDuration = TextHelper.formatTime(coverImageMusicImageDurationAndroidDatabindingCollectionsEmptyInt);

            // The cover request size is the music_album_size dimension truncated to int, e.g. 56.5
            // px becomes 56. It is recomputed on every info or full rebind.
            coverImageMusicImageSizeImageSizeAndroidImageDiameterInt = ImageSize.createAtLeastSize((int)(coverImage.getResources().getDimension(R.dimen.music_album_size)));
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // the divider is shown when the item is downloaded or current
            dividerVisibility = ((downloaded || current) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // 0x24 pairs the current bit with the full-rebind bit, and the drawable is resolved from
        // the divider's own context.
        if ((dirtyFlags & 0x24L) != 0) {
                    // read (current) ? (R.drawable.ic_vip_marker_23dp) : (R.drawable.case_music_icon2)
            dividerAndroidDrawableSDRDRABLEIDCurrentDrawableDrawableValue = AppCompatResources.getDrawable(divider.getContext(), ((current) ? (R.drawable.ic_vip_marker_23dp) : (R.drawable.case_music_icon2)));
        }
        // 0x28 pairs the preview bit with the full-rebind bit: true selects the gray outline
        // selector, false the yellow one.
        if ((dirtyFlags & 0x28L) != 0) {
            actionButtonAndroidDrawablePreviewDrawableSDRDRABLEIDNullDrawableDrawableValue = ((preview) ? (AppCompatResources.getDrawable(actionButton.getContext(), R.drawable.btn_gray_outline_selector)) : (AppCompatResources.getDrawable(actionButton.getContext(), R.drawable.btn_yellow_outline_selector)));
        }
        // 0x30 pairs the selected bit with the full-rebind bit.
        if ((dirtyFlags & 0x30L) != 0) {
                    // read (Selected) ? (View.VISIBLE) : (View.INVISIBLE)
            containerLayoutVisibility = ((Selected) ? (View.VISIBLE) : (View.INVISIBLE));
        }

        // The apply pass repeats each mask, so a view changes only when its matching value above
        // was computed.
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBindingAdapter.setBackground(this.divider, dividerAndroidDrawableSDRDRABLEIDCurrentDrawableDrawableValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            ViewBindingAdapter.setBackground(this.actionButton, actionButtonAndroidDrawablePreviewDrawableSDRDRABLEIDNullDrawableDrawableValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.containerLayout.setVisibility(containerLayoutVisibility);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The cover load passes SizeProvider's album placeholder and the computed size, and
            // leaves the other options null.
            ImageBindingAdapter.loadImage(this.coverImage, coverImageMusicImagePathAndroidStringStringValue, SizeProvider.getMusicAlbumPlaceholder(), null, coverImageMusicImageSizeImageSizeAndroidImageDiameterInt, null, null, null, null);
            TextViewBindingAdapter.setText(this.nameText, musicImageTitle);
            TextViewBindingAdapter.setText(this.artistText, formattedDuration);
            TextViewBindingAdapter.setText(this.durationText, musicImageName);
        }
    }
    

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
