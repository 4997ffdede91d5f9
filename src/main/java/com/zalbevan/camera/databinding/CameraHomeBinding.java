/*
 * Binds the camera home screen's views to eight variables and a CameraFragment handler.
 * setVariable sends each variable id to a setter, which stores the value in an inherited field,
 * sets one bit of mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits under the object's lock, recomputes only the view properties whose masks match, and applies
 * drawables, visibility, tints and click listeners. Every mask includes bit 256, which only
 * invalidateAll sets, so a full pass rewrites every property, including the two
 * ClickActionDispatcher callbacks that only that pass attaches.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.callback.ClickActionDispatcher;
import com.zalbevan.camera.modules.home.CameraFragment;
import com.zalbevan.camera.mvvm.bindingadapter.ColorStateListHelper;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;
import com.zalbevan.camera.widgets.AnimatorTextView;
import com.zalbevan.camera.widgets.AnimatorTextViewNew;
import com.zalbevan.camera.widgets.FilterTextSwitchView;
import com.zalbevan.camera.widgets.ImageLllusionView;
import com.zalbevan.camera.widgets.ShutterView;
import com.zalbevan.camera.widgets.SwitchImageView;
import com.zalbevan.camera.widgets.TouchControlConstraintLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class CameraHomeBinding extends HomeFragmentBinding implements ClickActionDispatcher.ClickListener {
    /**
     * Null because the layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 12 to 30 of the 31-slot array that mapBindings fills; slots 0 to 11
     * are found through binding tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that sees a non-null handler and reused after that, with setHome
     * pointing them at the current handler.
     */
    private SwitchClickListener mSwitchListener;
    private RecordClickListener mRecordListener;
    private AlbumClickListener mAlbumListener;
    private ToggleClickListener mToggleListener;
    private MusicClickListener mMusicListener;
    private GalleryClickListener mGalleryListener;
    private FilterClickListener mFilterListener;
    /**
     * Built once in the constructor and attached only on passes where bit 256 is set.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Bits: 1 visible, 2 loading, 4 index, 8 flashOn, 16 label, 32 recording, 64 homeModel, 128
     * frontCamera, 256 full rebind. Read and written only inside synchronized (this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_view, 12);
        sViewsWithIds.put(R.id.camera_cover, 13);
        sViewsWithIds.put(R.id.camera_layer_layout, 14);
        sViewsWithIds.put(R.id.guideline3, 15);
        sViewsWithIds.put(R.id.camera_shutter, 16);
        sViewsWithIds.put(R.id.camera_sticker_lyt, 17);
        sViewsWithIds.put(R.id.camera_sticker_red_dot, 18);
        sViewsWithIds.put(R.id.camera_filter_lyt, 19);
        sViewsWithIds.put(R.id.camera_filter_red_dot, 20);
        sViewsWithIds.put(R.id.camera_music_red_dot, 21);
        sViewsWithIds.put(R.id.camera_filter_tip, 22);
        sViewsWithIds.put(R.id.loading, 23);
        sViewsWithIds.put(R.id.iv_focus, 24);
        sViewsWithIds.put(R.id.camera_tip_delay, 25);
        sViewsWithIds.put(R.id.camera_spare, 26);
        sViewsWithIds.put(R.id.camera_down_tip, 27);
        sViewsWithIds.put(R.id.camera_face, 28);
        sViewsWithIds.put(R.id.camera_toast, 29);
        sViewsWithIds.put(R.id.guideline4, 30);
    }

    public CameraHomeBinding(DataBindingComponent component, View view) {
        // mapBindings walks the inflated tree once and returns the 31 views, indexed as
        // sViewsWithIds and the binding tags define.
        this(component, view, mapBindings(component, view, 31, sIncludes, sViewsWithIds));
    }

    private CameraHomeBinding(DataBindingComponent component, View view, Object[] objects) {
        // Each slot is cast to the type the parent constructor expects, so a layout whose view at
        // that slot has another class fails here with ClassCastException.
        super(component, view, 0, (AppCompatImageView) objects[3], (ImageLllusionView) objects[13], (AnimatorTextView) objects[27], (TextView) objects[28], (AppCompatImageView) objects[7], (FrameLayout) objects[19], (AppCompatImageView) objects[20], (FilterTextSwitchView) objects[22], (FrameLayout) objects[14], (SwitchImageView) objects[4], (RoundedImageView) objects[9], (FrameLayout) objects[8], (AppCompatImageView) objects[21], (SwitchImageView) objects[2], (TouchControlConstraintLayout) objects[0], (ShutterView) objects[16], (FrameLayout) objects[26], (AppCompatImageView) objects[6], (FrameLayout) objects[17], (AppCompatImageView) objects[18], (AppCompatImageView) objects[5], (AnimatorTextViewNew) objects[25], (TextView) objects[29], (LinearLayout) objects[1], (SurfaceView) objects[12], (LinearLayout) objects[10], (LinearLayout) objects[11], (Guideline) objects[15], (Guideline) objects[30], (AppCompatImageView) objects[24], (LinearLayout) objects[23]);
        // -1 marks every bit dirty until invalidateAll below narrows it to 256.
        this.mDirtyFlags = -1;
        this.beautyButton.setTag(null);
        this.filterButton.setTag(null);
        this.moreButton.setTag(null);
        this.musicButton.setTag(null);
        this.cameraMusic.setTag(null);
        this.galleryButton.setTag(null);
        this.touchLayout.setTag(null);
        this.stickerButton.setTag(null);
        this.switchCameraButton.setTag(null);
        this.layoutTop.setTag(null);
        this.shutterArea.setTag(null);
        this.bottomBar.setTag(null);
        // The tags are cleared after mapBindings has used them to find the views.
        setRootTag(view);
        // onClick switches on action ids 1 and 2. Callback 1 goes on shutterArea and callback
        // 2 on bottomBar.
        this.mCallback2 = new ClickActionDispatcher(this, 2);
        this.mCallback1 = new ClickActionDispatcher(this, 1);
        // Comes after both callbacks are assigned, because the 256 pass it requests attaches them
        // to shutterArea and bottomBar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the eight known ids and false for any other. Boolean and Integer values
        // are unboxed, so passing null for these ids throws NullPointerException. Example: id 34
        // with Boolean.TRUE calls setVideoMode(true), which sets bit 1.
        if (34 == variableId) {
            setVideoMode((Boolean) variable);
        } else if (40 == variableId) {
            setNeedVip((Boolean) variable);
        } else if (8 == variableId) {
            setCaptureRequest((Integer) variable);
        } else if (32 == variableId) {
            setDarkIcons((Boolean) variable);
        } else if (4 == variableId) {
            setMusicName((String) variable);
        } else if (24 == variableId) {
            setOverlayPreview((Boolean) variable);
        } else if (17 == variableId) {
            setHandler((CameraFragment) variable);
        } else if (38 != variableId) {
            return false;
        } else {
            setNeedSeeAd((Boolean) variable);
        }
        return true;
    }

    @Override
    public void setMusicName(String label) {
        // The field is written before the bit is set, so a pass that sees the bit reads the new
        // value. Bit 16 appears only in mask 304, where the label goes to loadImage for
        // musicButton.
        this.label = label;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Bit 4 feeds masks 260 (cameraMusic visibility) and 268 (galleryButton drawable).
     */
    @Override
    public void setCaptureRequest(int index) {
        this.index = index;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Bit 64 feeds mask 320, which rebuilds the seven button click listeners; a null handler
     * leaves them null and removes them from the views.
     */
    @Override
    public void setHandler(CameraFragment homeModel) {
        this.homeModel = homeModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Writes the recording field and sets bit 32. Masks 288 and 304 then choose musicButton's
     * drawable: false gives ic_music_black and true gives ic_music.
     */
    @Override
    public void setOverlayPreview(boolean flashOn) {
        this.recording = flashOn;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Writes the flashOn field and sets bit 8. Mask 264 then switches the beauty, more and switch
     * icons, the layoutTop background and the tint between the black and light sets, and mask 268
     * picks the black or plain album icon.
     */
    @Override
    public void setDarkIcons(boolean recording) {
        this.flashOn = recording;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Writes the visible field and bit 1. Mask 257 then picks filterButton's icon and visibility.
     */
    @Override
    public void setVideoMode(boolean frontCamera) {
        this.visible = frontCamera;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Writes the frontCamera field and bit 128. Mask 384 then shows or hides bottomBar.
     */
    @Override
    public void setNeedSeeAd(boolean loading) {
        this.frontCamera = loading;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    /**
     * Writes the loading field and bit 2. Mask 258 then shows or hides shutterArea.
     */
    @Override
    public void setNeedVip(boolean visible) {
        this.loading = visible;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    // Action ids match the ones given to mCallback1 and mCallback2.
    @Override
    public final void onClick(int action, View view) {
        // homeModel is read when the click happens, so a handler set later is used; with no
        // handler the click does nothing.
        boolean viewModelNull = true;
        CameraFragment homeModel;
        switch (action) {
            case 1:
                homeModel = this.homeModel;
                if (homeModel != null) {
                    viewModelNull = false;
                }
                if (!viewModelNull) {
                    homeModel.openVipFromFilter();
                }
                break;
            case 2:
                homeModel = this.homeModel;
                if (homeModel != null) {
                    viewModelNull = false;
                }
                if (!viewModelNull) {
                    homeModel.onMidFilterClick();
                }
                break;
            // Any action id other than 1 and 2 is ignored.
            default:
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs after this
            // point sets its bit again and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each field is copied to a local once, so the whole pass computes from the same values.
        boolean visible = this.visible;
        boolean loading = this.loading;
        int index = this.index;
        boolean flashOn = this.flashOn;
        String label = this.label;
        boolean recording = this.recording;
        CameraFragment homeModel = this.homeModel;
        boolean frontCamera = this.frontCamera;
        // Mask 257 = 256 | bit 1. Example: visible true gives ic_complete and 4 (INVISIBLE); false
        // gives ic_filter and 0 (VISIBLE).
        long j = dirtyFlags & 257;
        int ivCoverVisible;
        int filterIconRes;
        if (j != 0) {
            if (j != 0) {
                if (visible) {
                    dirtyFlags |= (long) 262144;
                    dirtyFlags |= (long) 1073741824;
                } else {
                    dirtyFlags |= (long) 131072;
                    dirtyFlags |= (long) 536870912;
                }
            }
            if (visible) {
                filterIconRes = R.drawable.ic_complete;
            } else {
                filterIconRes = R.drawable.ic_filter;
            }
            if (visible) {
                ivCoverVisible = 4;
            } else {
                ivCoverVisible = 0;
            }
        } else {
            // These defaults are never applied, because the matching view update below checks the
            // same mask.
            ivCoverVisible = 0;
            filterIconRes = 0;
        }
        // Mask 258 = 256 | bit 2. Example: setNeedVip(true) stores true in the loading field,
        // which gives 0 (VISIBLE) for shutterArea.
        long loadingFlags = dirtyFlags & 258;
        int layoutMiddleVisible;
        if (loadingFlags != 0) {
            if (loadingFlags != 0) {
                if (loading) {
                    dirtyFlags |= (long) 16384;
                } else {
                    dirtyFlags |= (long) 8192;
                }
            }
            // A false loading field hides shutterArea with 8 (GONE).
            if (!loading) {
                layoutMiddleVisible = 8;
            } else {
                layoutMiddleVisible = 0;
            }
        } else {
            layoutMiddleVisible = 0;
        }
        boolean isFirstIndex;
        int cameraMusicVisible;
        // 268 = 256 | bit 4 (index) | bit 8 (flashOn field). The galleryButton drawable depends on
        // both.
        if ((dirtyFlags & 268) != 0) {
            // Mask 260 = 256 | bit 4. Example: index 1 gives 8 (GONE) for cameraMusic, while 0 or
            // 2 gives 0 (VISIBLE).
            long indexFlags = dirtyFlags & 260;
            if (indexFlags != 0) {
                boolean isSecondIndex = index == 1;
                if (indexFlags != 0) {
                    if (isSecondIndex) {
                        dirtyFlags |= (long) 16777216;
                    } else {
                        dirtyFlags |= (long) 8388608;
                    }
                }
                if (isSecondIndex) {
                    cameraMusicVisible = 8;
                } else {
                    cameraMusicVisible = 0;
                }
            } else {
                cameraMusicVisible = 0;
            }
            // Recomputed whenever mask 268 matches, even if only bit 8 changed, because the
            // gallery drawable below still depends on the current index.
            isFirstIndex = index == 0;
            if ((dirtyFlags & 268) != 0) {
                if (isFirstIndex) {
                    // Bit 268435456 records index == 0 on the local copy of the flags; the
                    // album-drawable block below runs only when it is set.
                    dirtyFlags |= (long) 268435456;
                } else {
                    dirtyFlags |= (long) 134217728;
                }
            }
        } else {
            isFirstIndex = false;
            cameraMusicVisible = 0;
        }
        // Mask 264 = 256 | bit 8. flashOn true selects ic_beauty_black, ic_more_black,
        // ic_switch_black, transparent_bg and black tint; false selects ic_beauty, ic_more,
        // ic_switch, camera_layout_top_background and white tint.
        long flashFlags = dirtyFlags & 264;
        Drawable beautyDrawable;
        Drawable topBackground;
        Drawable moreDrawable;
        Drawable switchDrawable;
        int tintColorRes;
        if (flashFlags != 0) {
            if (flashFlags != 0) {
                if (flashOn) {
                    dirtyFlags |= 4096;
                    dirtyFlags |= (long) 1048576;
                    dirtyFlags |= (long) 67108864;
                    dirtyFlags |= (long) 4294967296L;
                    dirtyFlags |= (long) 17179869184L;
                } else {
                    dirtyFlags |= 2048;
                    dirtyFlags |= (long) 524288;
                    dirtyFlags |= (long) 33554432;
                    dirtyFlags |= (long) 2147483648L;
                    dirtyFlags |= (long) 8589934592L;
                }
            }
            if ((dirtyFlags & 268435456) != 0) {
                if (flashOn) {
                    dirtyFlags |= (long) 4194304;
                } else {
                    dirtyFlags |= (long) 2097152;
                }
            }
            if (flashOn) {
                // Each drawable is resolved against the context of the view that will show it.
                beautyDrawable = AppCompatResources.getDrawable(this.beautyButton.getContext(), R.drawable.ic_beauty_black);
            } else {
                beautyDrawable = AppCompatResources.getDrawable(this.beautyButton.getContext(), R.drawable.ic_beauty);
            }
            topBackground = AppCompatResources.getDrawable(this.layoutTop.getContext(),
                    flashOn ? R.drawable.transparent_bg : R.drawable.camera_layout_top_background);
            if (flashOn) {
                moreDrawable = AppCompatResources.getDrawable(this.moreButton.getContext(), R.drawable.ic_more_black);
            } else {
                moreDrawable = AppCompatResources.getDrawable(this.moreButton.getContext(), R.drawable.ic_more);
            }
            switchDrawable = AppCompatResources.getDrawable(this.switchCameraButton.getContext(),
                    flashOn ? R.drawable.ic_switch_black : R.drawable.ic_switch);
            tintColorRes = flashOn ? R.color.black : R.color.white;
        } else {
            moreDrawable = null;
            switchDrawable = null;
            beautyDrawable = null;
            topBackground = null;
            tintColorRes = 0;
        }
        // Mask 304 = 256 | bit 16 | bit 32. Bit 16 is included because loadImage below also takes
        // this drawable when only the label changed. Example: recording false gives
        // ic_music_black.
        long musicFlags = dirtyFlags & 304;
        Drawable musicDrawable;
        if (musicFlags != 0) {
            boolean notRecording = !recording;
            if (musicFlags != 0) {
                dirtyFlags |= (long) (notRecording ? 65536 : 32768);
            }
            if (notRecording) {
                musicDrawable = AppCompatResources.getDrawable(this.musicButton.getContext(), R.drawable.ic_music_black);
            } else {
                musicDrawable = AppCompatResources.getDrawable(this.musicButton.getContext(), R.drawable.ic_music);
            }
        } else {
            musicDrawable = null;
        }
        RecordClickListener recordListener;
        ToggleClickListener toggleListener;
        GalleryClickListener galleryListener;
        FilterClickListener filterListener;
        SwitchClickListener switchListener;
        AlbumClickListener albumListener;
        MusicClickListener musicListener;
        // Mask 320 = 256 | bit 64. With a null homeModel all seven locals stay null, and
        // setOnClickListener(null) below removes the listeners from the buttons.
        if ((dirtyFlags & 320) != 0 && homeModel != null) {
            SwitchClickListener cameraSwitchClickListener = this.mSwitchListener;
            if (cameraSwitchClickListener == null) {
                cameraSwitchClickListener = new SwitchClickListener();
                this.mSwitchListener = cameraSwitchClickListener;
            }
            // setHome returns the listener itself for a non-null handler, so the cached instance
            // is what gets attached.
            switchListener = cameraSwitchClickListener.setHome(homeModel);
            RecordClickListener cameraRecordClickListener = this.mRecordListener;
            if (cameraRecordClickListener == null) {
                cameraRecordClickListener = new RecordClickListener();
                this.mRecordListener = cameraRecordClickListener;
            }
            recordListener = cameraRecordClickListener.setHome(homeModel);
            AlbumClickListener cameraAlbumClickListener = this.mAlbumListener;
            if (cameraAlbumClickListener == null) {
                cameraAlbumClickListener = new AlbumClickListener();
                this.mAlbumListener = cameraAlbumClickListener;
            }
            albumListener = cameraAlbumClickListener.setHome(homeModel);
            ToggleClickListener cameraToggleClickListener = this.mToggleListener;
            if (cameraToggleClickListener == null) {
                cameraToggleClickListener = new ToggleClickListener();
                this.mToggleListener = cameraToggleClickListener;
            }
            toggleListener = cameraToggleClickListener.setHome(homeModel);
            MusicClickListener cameraMusicClickListener = this.mMusicListener;
            if (cameraMusicClickListener == null) {
                cameraMusicClickListener = new MusicClickListener();
                this.mMusicListener = cameraMusicClickListener;
            }
            musicListener = cameraMusicClickListener.setHome(homeModel);
            GalleryClickListener cameraGalleryClickListener = this.mGalleryListener;
            if (cameraGalleryClickListener == null) {
                cameraGalleryClickListener = new GalleryClickListener();
                this.mGalleryListener = cameraGalleryClickListener;
            }
            galleryListener = cameraGalleryClickListener.setHome(homeModel);
            FilterClickListener cameraFilterClickListener = this.mFilterListener;
            if (cameraFilterClickListener == null) {
                cameraFilterClickListener = new FilterClickListener();
                this.mFilterListener = cameraFilterClickListener;
            }
            filterListener = cameraFilterClickListener.setHome(homeModel);
        } else {
            galleryListener = null;
            switchListener = null;
            toggleListener = null;
            albumListener = null;
            recordListener = null;
            filterListener = null;
            musicListener = null;
        }
        long frontCameraFlags = dirtyFlags & 384;
        int layoutBottomVisible;
        if (frontCameraFlags != 0) {
            if (frontCameraFlags != 0) {
                dirtyFlags |= (long) (frontCamera ? 1024 : 512);
            }
            // A false frontCamera field hides bottomBar with 8 (GONE).
            layoutBottomVisible = !frontCamera ? 8 : 0;
        } else {
            layoutBottomVisible = 0;
        }
        Drawable albumDrawable;
        // Runs only when index == 0 under mask 268. Example: index 0 with flashOn true gives
        // ic_album_black, and with flashOn false gives ic_album.
        if ((dirtyFlags & 268435456) != 0) {
            if ((dirtyFlags & 264) != 0) {
                if (flashOn) {
                    dirtyFlags |= 4096;
                    dirtyFlags |= (long) 1048576;
                    dirtyFlags |= (long) 67108864;
                    dirtyFlags |= (long) 4294967296L;
                    dirtyFlags |= (long) 17179869184L;
                } else {
                    dirtyFlags |= 2048;
                    dirtyFlags |= (long) 524288;
                    dirtyFlags |= (long) 33554432;
                    dirtyFlags |= (long) 2147483648L;
                    dirtyFlags |= (long) 8589934592L;
                }
            }
            if ((dirtyFlags & 268435456) != 0) {
                if (flashOn) {
                    dirtyFlags |= (long) 4194304;
                } else {
                    dirtyFlags |= (long) 2097152;
                }
            }
            if (flashOn) {
                albumDrawable = AppCompatResources.getDrawable(this.galleryButton.getContext(), R.drawable.ic_album_black);
            } else {
                albumDrawable = AppCompatResources.getDrawable(this.galleryButton.getContext(), R.drawable.ic_album);
            }
        } else {
            albumDrawable = null;
        }
        long cameraFrameFlags = dirtyFlags & 268;
        // Example: index 0 uses the album drawable from above, any other index uses the close
        // drawable, and a clean mask leaves null, which is not applied.
        Drawable cameraFrameDrawable = cameraFrameFlags != 0
                ? isFirstIndex ? albumDrawable : AppCompatResources.getDrawable(this.galleryButton.getContext(), R.drawable.close) : null;
        // beautyButton calls onBeautyClick, filterButton onFilterClick, moreButton onMoreClick,
        // musicButton onMusicClick, galleryButton onGalleryClick, stickerButton onStickerClick and
        // switchCameraButton onSwitchCameraClick.
        if ((dirtyFlags & 320) != 0) {
            this.beautyButton.setOnClickListener(filterListener);
            this.filterButton.setOnClickListener(switchListener);
            this.moreButton.setOnClickListener(albumListener);
            this.musicButton.setOnClickListener(musicListener);
            this.galleryButton.setOnClickListener(recordListener);
            this.stickerButton.setOnClickListener(galleryListener);
            this.switchCameraButton.setOnClickListener(toggleListener);
        }
        if ((dirtyFlags & 264) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.beautyButton, beautyDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.moreButton, moreDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.switchCameraButton, switchDrawable);
            ViewBindingAdapter.setBackground(this.layoutTop, topBackground);
            // setImageTintList exists from API 21; on older builds the tint is skipped and only
            // the drawables and background change.
            if (getBuildSdkInt() >= 21) {
                this.galleryButton.setImageTintList(ColorStateListHelper.getColorStateList2(tintColorRes));
                this.switchCameraButton.setImageTintList(ColorStateListHelper.getColorStateList2(tintColorRes));
            }
        }
        if ((dirtyFlags & 257) != 0) {
            this.filterButton.setVisibility(ivCoverVisible);
            // The resource id goes to ImageBindingAdapter.loadResource instead of being set on
            // filterButton directly.
            ImageBindingAdapter.loadResource(this.filterButton, filterIconRes);
        }
        if ((dirtyFlags & 288) != 0) {
            // Mask 288 = 256 | bit 32, so a change to recording alone updates the drawable
            // directly.
            ImageViewBindingAdapter.setImageDrawable(this.musicButton, musicDrawable);
        }
        if ((dirtyFlags & 304) != 0) {
            // Mask 304 also matches when only the label (bit 16) changed, so loadImage reruns with
            // the new label and the current drawable.
            ImageBindingAdapter.loadImage(this.musicButton, label, musicDrawable, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 260) != 0) {
            this.cameraMusic.setVisibility(cameraMusicVisible);
        }
        if (cameraFrameFlags != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.galleryButton, cameraFrameDrawable);
        }
        if ((dirtyFlags & 256) != 0) {
            // Only bit 256 attaches the dispatcher callbacks, and no setter sets it, so they are
            // set on full rebinds only.
            this.shutterArea.setOnClickListener(this.mCallback1);
            this.bottomBar.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 258) != 0) {
            this.shutterArea.setVisibility(layoutMiddleVisible);
        }
        if ((dirtyFlags & 384) != 0) {
            this.bottomBar.setVisibility(layoutBottomVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, for example after a setter call until the next
        // executeBindings clears the flags.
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
            // Assigns 256 instead of ORing it in, which loses nothing because every mask in
            // executeBindings includes 256.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    /**
     * Like the six listener classes below, setHome stores the handler and returns this, or null
     * for a null handler, so its result can go straight to setOnClickListener. onClick
     * dereferences the handler, and executeBindings attaches these listeners only after setHome
     * with a non-null one. This one calls onMoreClick and is attached to moreButton.
     */
    public static class AlbumClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public AlbumClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onMoreClick(view);
        }
    }

    /**
     * Calls onBeautyClick; attached to beautyButton.
     */
    public static class FilterClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public FilterClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onBeautyClick(view);
        }
    }

    /**
     * Calls onStickerClick; attached to stickerButton.
     */
    public static class GalleryClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public GalleryClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onStickerClick(view);
        }
    }

    /**
     * Calls onMusicClick; attached to musicButton.
     */
    public static class MusicClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public MusicClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onMusicClick(view);
        }
    }

    /**
     * Calls onGalleryClick; attached to galleryButton.
     */
    public static class RecordClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public RecordClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onGalleryClick(view);
        }
    }

    /**
     * Calls onFilterClick; attached to filterButton.
     */
    public static class SwitchClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public SwitchClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onFilterClick(view);
        }
    }

    /**
     * Calls onSwitchCameraClick; attached to switchCameraButton.
     */
    public static class ToggleClickListener implements View.OnClickListener {
        private CameraFragment mListener;

        public ToggleClickListener setHome(CameraFragment home) {
            this.mListener = home;
            if (home == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.mListener.onSwitchCameraClick(view);
        }
    }

    /**
     * Returns true for any arguments and sets no dirty bits.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
