package com.zalbevan.camera.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.home.CameraFragment;
import com.zalbevan.camera.widgets.AnimatorTextView;
import com.zalbevan.camera.widgets.AnimatorTextViewNew;
import com.zalbevan.camera.widgets.FilterTextSwitchView;
import com.zalbevan.camera.widgets.ImageLllusionView;
import com.zalbevan.camera.widgets.ShutterView;
import com.zalbevan.camera.widgets.SwitchImageView;
import com.zalbevan.camera.widgets.TouchControlConstraintLayout;
import com.zalbevan.camera.widgets.drawable.RoundedImageView;

/**
 * Holds every view of the home fragment layout plus the variables it binds; a subclass implements
 * the setters and decides when to rebind.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {

    /**
     * Last values passed to the setters, kept for the subclass to read when it rebinds.
     */
    protected String label;
    /**
     * Not the constructor's index argument, which goes to ViewDataBinding and is never stored
     * here.
     */
    protected int index;
    protected CameraFragment homeModel;
    protected boolean flashOn;
    protected boolean recording;
    protected boolean frontCamera;
    protected boolean visible;
    protected boolean loading;

    @NonNull
    public final AppCompatImageView ivThumbnail;
    @NonNull
    public final ImageLllusionView illusionView;
    @NonNull
    public final AnimatorTextView animatorText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageView ivCover;
    @NonNull
    public final FrameLayout frameTop;
    @NonNull
    public final AppCompatImageView ivFlash;
    @NonNull
    public final FilterTextSwitchView filterSwitch;
    @NonNull
    public final FrameLayout frameBottom;
    @NonNull
    public final SwitchImageView switchImage;
    @NonNull
    public final RoundedImageView roundedImage;
    @NonNull
    public final FrameLayout frameLeft;
    @NonNull
    public final AppCompatImageView ivSettings;
    @NonNull
    public final SwitchImageView switchRatio;
    @NonNull
    public final TouchControlConstraintLayout touchLayout;
    @NonNull
    public final ShutterView shutterView;
    @NonNull
    public final FrameLayout frameRight;
    @NonNull
    public final AppCompatImageView ivGallery;
    @NonNull
    public final FrameLayout frameCenter;
    @NonNull
    public final AppCompatImageView ivSwitch;
    @NonNull
    public final AppCompatImageView ivTimer;
    @NonNull
    public final AnimatorTextViewNew animatorTextNew;

    @NonNull
    public final TextView textHint;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final LinearLayout layoutMiddle;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final AppCompatImageView ivBeauty;

    @NonNull
    public final LinearLayout layoutExtra;


    protected HomeFragmentBinding(Object component, View root, int index
            , AppCompatImageView ivThumbnail
            , ImageLllusionView illusionView
            , AnimatorTextView animatorText
            , TextView titleText
            , AppCompatImageView ivCover
            , FrameLayout frameTop
            , AppCompatImageView ivFlash
            , FilterTextSwitchView filterSwitch
            , FrameLayout frameBottom
            , SwitchImageView switchImage
            , RoundedImageView roundedImage
            , FrameLayout frameLeft
            , AppCompatImageView ivSettings
            , SwitchImageView switchRatio
            , TouchControlConstraintLayout touchLayout
            , ShutterView shutterView
            , FrameLayout frameRight
            , AppCompatImageView ivGallery
            , FrameLayout frameCenter
            , AppCompatImageView ivSwitch
            , AppCompatImageView ivTimer
            , AnimatorTextViewNew animatorTextNew
            , TextView textHint
            , LinearLayout layoutTop
            , SurfaceView surfaceView
            , LinearLayout layoutMiddle
            , LinearLayout layoutBottom
            , Guideline guidelineStart
            , Guideline guidelineEnd
            , AppCompatImageView ivBeauty
            , LinearLayout layoutExtra
                                   ) {
        // The index passed here goes to ViewDataBinding and is not the index binding variable.
        super(component, root, index);
        this.ivThumbnail = ivThumbnail;
        this.illusionView = illusionView;
        this.animatorText = animatorText;
        this.titleText = titleText;
        this.ivCover = ivCover;
        this.frameTop = frameTop;
        this.ivFlash = ivFlash;
        this.filterSwitch = filterSwitch;
        this.frameBottom = frameBottom;
        this.switchImage = switchImage;
        this.roundedImage = roundedImage;
        this.frameLeft = frameLeft;
        this.ivSettings = ivSettings;
        this.switchRatio = switchRatio;
        this.touchLayout = touchLayout;
        this.shutterView = shutterView;
        this.frameRight = frameRight;
        this.ivGallery = ivGallery;
        this.frameCenter = frameCenter;
        this.ivSwitch = ivSwitch;
        this.ivTimer = ivTimer;
        this.animatorTextNew = animatorTextNew;
        this.textHint = textHint;
        this.layoutTop = layoutTop;
        this.surfaceView = surfaceView;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.ivBeauty = ivBeauty;
        this.layoutExtra = layoutExtra;
    }

    public abstract void setLabel(@Nullable String label);

    /**
     * Takes a primitive, so a caller can never pass null despite the annotation. The same holds
     * for the boolean setters below.
     */
    public abstract void setIndex(@Nullable int index);

    /**
     * The binding keeps this fragment reference for as long as it holds the value.
     */
    public abstract void setHomeModel(@Nullable CameraFragment homeModel);

    public abstract void setFlashOn(@Nullable boolean flashOn);

    public abstract void setRecording(@Nullable boolean recording);

    public abstract void setFrontCamera(@Nullable boolean frontCamera);

    public abstract void setLoading(@Nullable boolean loading);

    public abstract void setVisible(@Nullable boolean visible);

}
