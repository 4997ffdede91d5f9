/*
 * Binds the video preview screen's five image buttons to three variables: an activity and two
 * booleans. Each setter stores its value, ORs one bit into mDirtyFlags and requests a rebind;
 * executeBindings snapshots and clears those bits and reapplies only the groups whose masks they
 * hit. The flash and gallery icons follow the recording field alone, the settings icon follows
 * both booleans, and the click listeners follow the activity. The listener classes at the bottom
 * forward clicks to the activity; one instance of each is created lazily and rebound on every
 * activity change.
 */
package com.zalbevan.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.TouchControlConstraintLayout;

public class CameraVideoPreviewBinding extends CameraVideoPreviewBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id table for slots 6 to 10; slots 0 to 5 are not listed here, and those are the views whose
     * tags the constructor clears. The count of 11 passed to mapBindings covers slots 0 to 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.guideline6, 9);
        sViewsWithIds.put(R.id.video_loading, 10);
    }
    /**
     * Cached click listeners, created on first use in executeBindings and reused after that; each
     * is rebound to whatever activity is current when bit 0x2 or 0x8 is dirty.
     */
    private RemoveNoiseClickListener mRemoveNoiseListener;
    private MusicClickListener mMusicListener;
    private CloseClickListener mCloseListener;
    private VideoCutClickListener mVideoCutListener;
    private SaveVideoClickListener mSaveVideoListener;
    /**
     * Bits: 0x1 recording field, 0x2 activity, 0x4 controlsVisible field, 0x8 invalidateAll. Bits
     * above 0x8 are only ever added to the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CameraVideoPreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Routes ids 32, 17 and 20 to their setters and returns false for any other id; the
        // boolean casts unbox, so a null or non-Boolean value throws.
        boolean variableSet = true;
        if (32 == variableId) {
            setControlsVisible((boolean) variable);
        } else if (17 == variableId) {
            setActivity((com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity) variable);
        } else if (20 == variableId) {
            setRecording((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // 设置 Activity
    @Override
    public void setActivity(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity Activity) {
        // Bit 0x2 falls in the 0xa mask, so the next executeBindings rebuilds all five click
        // listeners.
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17); // 相当于 notifyChange 刷新数据
        super.requestRebind();
    }

    @Override
    public void setRecording(boolean Recording) {
        // 赋值
        this.controlsVisible = Recording;
        // This setter writes the controlsVisible field and marks bit 0x4, which only the settings
        // icon group reads, through mask 0xd.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20); // 相当于 notifyChange 刷新数据

        // 告诉 framework UI 可能改变
        super.requestRebind();
    }

    @Override
    public void setControlsVisible(boolean ControlsVisible) {
        // 赋值 recording
        this.recording = ControlsVisible;
        // This setter writes the recording field and marks bit 0x1, which drives the flash and
        // gallery icons (mask 0x9) and the black-or-plain choice of the settings icon (mask 0xd).
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32); // 相当于 notifyChange 刷新数据

        // 告诉 framework UI 可能改变
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass leaves its
            // bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 获得绑定的变量 自定义的
        boolean recordingJavaLangObjectNull = recording;
        com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activityJavaLangObjectNull = activity;
        boolean controlsVisibleJavaLangObject = this.controlsVisible;

        // Every result starts null. A group whose mask misses keeps null here but is also skipped
        // when views are set, so those views keep what they had.
        android.graphics.drawable.Drawable recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableViewBuzz = null;
        android.graphics.drawable.Drawable recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableCameraVf = null;
        android.graphics.drawable.Drawable controlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableBuzz = null;
        RemoveNoiseClickListener activityRemoveNoiseAndroidActivityViewOnClickListener = null;
        MusicClickListener activityMusicAndroidActivityViewOnClickListener = null;
        CloseClickListener activityCloseAndroidActivityViewOnClickListener = null;
        android.graphics.drawable.Drawable recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraFlipAndroidGraphicsDrawableDrawableCameraFlip = null;
        VideoCutClickListener activityVideoCutAndroidActivityViewOnClickListener = null;
        SaveVideoClickListener activitySaveVideoAndroidActivityViewOnClickListener = null;
        Drawable settingsDrawable = null;

        // 判断 recording 是否为 True
        if ((dirtyFlags & 0x9L) != 0) {
            if (recordingJavaLangObjectNull) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x1000L;
            }
        }
        // Mask 0xd is the recording, controlsVisible or invalidate bit. Exactly one of 0x400
        // (recording false) or 0x800 (recording true) is added, and that bit picks which settings
        // icon family is loaded below.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((recordingJavaLangObjectNull)) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
        }

        // 处理 DataBinding 功能性代码
        // 如果 recording 为 True
        if ((dirtyFlags & 0x9L) != 0) {
            if (recordingJavaLangObjectNull) {
                // Black variants when the recording field is true, plain ones otherwise; further
                // down, buttonGallery gets the music icon and buttonFlash the cut icon.
                recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableViewBuzz = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonGallery.getContext(), R.drawable.ic_music_small_black);
                recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableCameraVf = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonFlash.getContext(), R.drawable.ic_cut_black);
            } else {
                recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableViewBuzz = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonGallery.getContext(), R.drawable.ic_music_small);
                recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableCameraVf = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonFlash.getContext(), R.drawable.ic_cut);
            }
        }

        // 声音图标: recording 为 True 时用黑色图标, controlsVisible 决定 声音 或 静音
        if ((dirtyFlags & 0xc00L) != 0) {
            if ((dirtyFlags & 0x400L) != 0) {
                if (controlsVisibleJavaLangObject) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                if (controlsVisibleJavaLangObject) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // Only the family chosen above is resolved: 0x400 gives the plain sound or mute icon,
            // 0x800 the black one, and controlsVisible then picks sound when true and mute when
            // false.
            if ((dirtyFlags & 0x400L) != 0) {
                controlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableBuzz = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonSettings.getContext(),
                        controlsVisibleJavaLangObject ? R.drawable.ic_sound : R.drawable.ic_mute);
            }
            if ((dirtyFlags & 0x800L) != 0) {
                recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraFlipAndroidGraphicsDrawableDrawableCameraFlip = androidx.appcompat.content.res.AppCompatResources.getDrawable(buttonSettings.getContext(),
                        controlsVisibleJavaLangObject ? R.drawable.ic_sound_black : R.drawable.ic_mute_black);
            }
        }
        // Worked case: recording true with controlsVisible false gives 0x800 and ic_mute_black;
        // recording false with controlsVisible true gives 0x400 and ic_sound.
        if ((dirtyFlags & 0xdL) != 0) {
            settingsDrawable = recordingJavaLangObjectNull
                    ? recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraFlipAndroidGraphicsDrawableDrawableCameraFlip
                    : controlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableBuzz;
        }

        // 处理 Click 事件
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null activity all five listeners stay null, so the setters below pass null
            // and every button loses its click handler.
            if (activityJavaLangObjectNull != null) {
                // read activity.removeNoise(view)
                activityRemoveNoiseAndroidActivityViewOnClickListener = (((mRemoveNoiseListener == null) ? (mRemoveNoiseListener = new RemoveNoiseClickListener()) : mRemoveNoiseListener).bind(activityJavaLangObjectNull));
                // read activity.goMusic(view)
                activityMusicAndroidActivityViewOnClickListener = (((mMusicListener == null) ? (mMusicListener = new MusicClickListener()) : mMusicListener).bind(activityJavaLangObjectNull));
                // read activity.close(view)
                activityCloseAndroidActivityViewOnClickListener = (((mCloseListener == null) ? (mCloseListener = new CloseClickListener()) : mCloseListener).bind(activityJavaLangObjectNull));
                // read activity.videoCut(view)
                activityVideoCutAndroidActivityViewOnClickListener = (((mVideoCutListener == null) ? (mVideoCutListener = new VideoCutClickListener()) : mVideoCutListener).bind(activityJavaLangObjectNull));
                // read activity.saveVideo(view)
                activitySaveVideoAndroidActivityViewOnClickListener = (((mSaveVideoListener == null) ? (mSaveVideoListener = new SaveVideoClickListener()) : mSaveVideoListener).bind(activityJavaLangObjectNull));
            }
        }

        // 这部分代码DataBinding SDK 中 自带的 View setter 方法
        // 可以为 null
        if ((dirtyFlags & 0xaL) != 0) {
            // Wiring as coded: capture calls close, flash calls videoCut, switch-camera calls
            // saveVideo, gallery calls goMusic and settings calls removeNoise.
            this.buttonCapture.setOnClickListener(activityCloseAndroidActivityViewOnClickListener);
            this.buttonFlash.setOnClickListener(activityVideoCutAndroidActivityViewOnClickListener);
            this.buttonSwitchCamera.setOnClickListener(activitySaveVideoAndroidActivityViewOnClickListener);
            this.buttonGallery.setOnClickListener(activityMusicAndroidActivityViewOnClickListener);
            this.buttonSettings.setOnClickListener(activityRemoveNoiseAndroidActivityViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9 also matches invalidateAll, so the first pass sets these two icons even if
            // no boolean setter was ever called, using whatever the recording field holds.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.buttonFlash, recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableCameraVfAndroidGraphicsDrawableDrawableCameraVf);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.buttonGallery, recordingControlsVisibleControlsVisibleAndroidGraphicsDrawableDrawableViewBuzzRecordingAndroidGraphicsDrawableDrawableViewBuzz);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Partial rebind example: after setRecording alone only bit 0x4 is dirty, so masks 0x9
            // and 0xa miss and only this settings icon is reloaded.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.buttonSettings, settingsDrawable);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True while any setter or invalidateAll bit is still waiting for executeBindings.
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
                // Bit 0x8 is in the 0x9, 0xa and 0xd masks, so it forces every group to rebind;
                // overwriting pending bits loses nothing because it covers them all.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private CameraVideoPreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed positionally to the base constructor's parameters, so layout and
        // indices must stay in step or the casts fail.
        super(bindingComponent, root, 0

                , (Guideline) bindings[7]
                , (Guideline) bindings[8]
                , (Guideline) bindings[9]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (LinearLayout) bindings[10]
                , (TouchControlConstraintLayout) bindings[0]
                , (SurfaceView) bindings[6]

        );
        // Clears the tags on the views in slots 0 to 5 once mapping is done; setRootTag then
        // attaches this binding to the root.
        this.buttonCapture.setTag(null);
        this.buttonFlash.setTag(null);
        this.buttonSwitchCamera.setTag(null);
        this.buttonGallery.setTag(null);
        this.buttonSettings.setTag(null);
        this.touchControlLayout.setTag(null);
        // root tag
        setRootTag(root);
        // invalidate flag
        invalidateAll();

    }



    /**
     * Each listener class holds one activity reference and forwards onClick, with the clicked
     * view, to one activity method.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activity;

        /**
         * Returns null for a null activity so the result can go straight to setOnClickListener;
         * executeBindings only calls it with a non-null activity.
         */
        public CloseClickListener bind(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity value) {
            this.activity = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // No null check here: it relies on bind having received a non-null activity, which
            // executeBindings ensures before installing this listener.
            this.activity.close(arg0);
        }
    }
    /**
     * Same pattern as CloseClickListener, forwarding to goMusic.
     */
    public static class MusicClickListener implements android.view.View.OnClickListener{
        private com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activity;

        public MusicClickListener bind(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity value) {
            this.activity = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.activity.goMusic(arg0);
        }
    }
    /**
     * Same pattern, forwarding to removeNoise.
     */
    public static class RemoveNoiseClickListener implements android.view.View.OnClickListener{
        private com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activity;

        public RemoveNoiseClickListener bind(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity value) {
            this.activity = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.activity.removeNoise(arg0);
        }
    }
    /**
     * Same pattern, forwarding to saveVideo.
     */
    public static class SaveVideoClickListener implements android.view.View.OnClickListener{
        private com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activity;

        public SaveVideoClickListener bind(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity value) {
            this.activity = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.activity.saveVideo(arg0);
        }
    }
    /**
     * Same pattern, forwarding to videoCut.
     */
    public static class VideoCutClickListener implements android.view.View.OnClickListener{
        private com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity activity;

        public VideoCutClickListener bind(com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity value) {
            this.activity = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.activity.videoCut(arg0);
        }
    }

    /**
     * The local field count is 0, so no observable field is registered; it returns true
     * unconditionally.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
