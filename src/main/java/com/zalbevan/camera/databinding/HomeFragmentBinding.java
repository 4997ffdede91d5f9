/*
 * Abstract data-binding base for a camera screen layout. A generated subclass passes in every view
 * of the inflated layout, and this class keeps each one as a public final field, so callers reach
 * views directly instead of searching the hierarchy. It also declares eight abstract setters for
 * layout variables. How each value is stored and when views are rebound is left to the concrete
 * subclass, which can use the protected fields for those values. The view fields are set during
 * construction and never change afterwards.
 */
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
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class HomeFragmentBinding extends ViewDataBinding {

    /**
     * Slots for layout variable values. Their types line up one-to-one with the setter parameters
     * below (a String, an int, a CameraFragment and five booleans). Nothing in this class writes
     * them, so they keep Java defaults (null, 0, false) until a subclass assigns them.
     */
    protected String label;
    /**
     * This field is separate from the constructor's index argument, which goes only to
     * ViewDataBinding and is never stored here.
     */
    protected int index;
    protected CameraFragment homeModel;
    protected boolean flashOn;
    protected boolean recording;
    protected boolean frontCamera;
    protected boolean visible;
    protected boolean loading;

    /**
     * The view references below are supplied once through the constructor and cannot be
     * reassigned, so they stay tied to the same inflated hierarchy for the binding's lifetime.
     */
    @NonNull
    public final AppCompatImageView beautyButton;
    @NonNull
    public final ImageLllusionView previewCover;
    @NonNull
    public final AnimatorTextView filterTipText;
    @NonNull
    public final TextView faceHintView;
    @NonNull
    public final AppCompatImageView filterButton;
    @NonNull
    public final FrameLayout filterRedDot;
    @NonNull
    public final AppCompatImageView filterRedDotIcon;
    @NonNull
    public final FilterTextSwitchView filterNameView;
    @NonNull
    public final FrameLayout panelContainer;
    @NonNull
    public final SwitchImageView moreButton;
    /**
     * RoundedImageView, from the makeramen library, clips its drawable to rounded corners, unlike
     * the AppCompatImageView buttons around it.
     */
    @NonNull
    public final RoundedImageView musicButton;
    @NonNull
    public final FrameLayout cameraMusic;
    @NonNull
    public final AppCompatImageView musicRedDotIcon;
    @NonNull
    public final SwitchImageView galleryButton;
    @NonNull
    public final TouchControlConstraintLayout touchLayout;
    @NonNull
    public final ShutterView shutterView;
    @NonNull
    public final FrameLayout promotionContainer;
    @NonNull
    public final AppCompatImageView stickerButton;
    @NonNull
    public final FrameLayout stickerRedDot;
    @NonNull
    public final AppCompatImageView stickerRedDotIcon;
    @NonNull
    public final AppCompatImageView switchCameraButton;
    @NonNull
    public final AnimatorTextViewNew countdownText;

    @NonNull
    public final TextView stickerHintText;

    @NonNull
    public final LinearLayout layoutTop;

    /**
     * A SurfaceView draws into its own surface, separate from the window, so content can be
     * rendered into it from outside the UI thread.
     */
    @NonNull
    public final SurfaceView cameraPreview;

    @NonNull
    public final LinearLayout shutterArea;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Guidelines are ConstraintLayout helpers that are never drawn; they only serve as anchors for
     * constraining other views.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final AppCompatImageView focusView;

    @NonNull
    public final LinearLayout videoProcessingView;


    protected HomeFragmentBinding(Object component, View root, int index
            , AppCompatImageView beautyButton
            , ImageLllusionView previewCover
            , AnimatorTextView filterTipText
            , TextView faceHintView
            , AppCompatImageView filterButton
            , FrameLayout filterRedDot
            , AppCompatImageView filterRedDotIcon
            , FilterTextSwitchView filterNameView
            , FrameLayout panelContainer
            , SwitchImageView moreButton
            , RoundedImageView musicButton
            , FrameLayout cameraMusic
            , AppCompatImageView musicRedDotIcon
            , SwitchImageView galleryButton
            , TouchControlConstraintLayout touchLayout
            , ShutterView shutterView
            , FrameLayout promotionContainer
            , AppCompatImageView stickerButton
            , FrameLayout stickerRedDot
            , AppCompatImageView stickerRedDotIcon
            , AppCompatImageView switchCameraButton
            , AnimatorTextViewNew countdownText
            , TextView stickerHintText
            , LinearLayout layoutTop
            , SurfaceView cameraPreview
            , LinearLayout shutterArea
            , LinearLayout bottomBar
            , Guideline guidelineStart
            , Guideline guidelineEnd
            , AppCompatImageView focusView
            , LinearLayout videoProcessingView
                                   ) {
        // The third argument is ViewDataBinding's count of observed local fields. It is not the
        // view index, and it is not copied into the index field.
        super(component, root, index);
        this.beautyButton = beautyButton;
        this.previewCover = previewCover;
        this.filterTipText = filterTipText;
        this.faceHintView = faceHintView;
        this.filterButton = filterButton;
        this.filterRedDot = filterRedDot;
        this.filterRedDotIcon = filterRedDotIcon;
        this.filterNameView = filterNameView;
        this.panelContainer = panelContainer;
        this.moreButton = moreButton;
        this.musicButton = musicButton;
        this.cameraMusic = cameraMusic;
        this.musicRedDotIcon = musicRedDotIcon;
        this.galleryButton = galleryButton;
        this.touchLayout = touchLayout;
        this.shutterView = shutterView;
        this.promotionContainer = promotionContainer;
        this.stickerButton = stickerButton;
        this.stickerRedDot = stickerRedDot;
        this.stickerRedDotIcon = stickerRedDotIcon;
        this.switchCameraButton = switchCameraButton;
        this.countdownText = countdownText;
        this.stickerHintText = stickerHintText;
        this.layoutTop = layoutTop;
        this.cameraPreview = cameraPreview;
        this.shutterArea = shutterArea;
        this.bottomBar = bottomBar;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.focusView = focusView;
        this.videoProcessingView = videoProcessingView;
    }

    /**
     * Storing the value and scheduling any rebind are left to the subclass. Null is accepted here
     * and for the CameraFragment setter.
     */
    public abstract void setMusicName(@Nullable String label);

    /**
     * This setter takes a primitive int, so null can never reach it whatever the annotation says;
     * the same holds for the boolean setters below.
     */
    public abstract void setCaptureRequest(@Nullable int index);

    public abstract void setHandler(@Nullable CameraFragment homeModel);

    public abstract void setOverlayPreview(@Nullable boolean flashOn);

    public abstract void setDarkIcons(@Nullable boolean recording);

    public abstract void setVideoMode(@Nullable boolean frontCamera);

    public abstract void setNeedSeeAd(@Nullable boolean loading);

    public abstract void setNeedVip(@Nullable boolean visible);

}
