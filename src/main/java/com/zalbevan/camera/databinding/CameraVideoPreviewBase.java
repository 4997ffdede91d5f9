/*
 * Abstract binding base for the video preview screen. It holds the preview SurfaceView, the touch
 * control layout, the control bar with five image buttons, and three guidelines as final fields.
 * It also keeps three bound variables: the activity, a recording flag and a controls-visible flag.
 * A subclass implements the abstract setters for these variables.
 */
package com.zalbevan.camera.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity;
import com.zalbevan.camera.widgets.TouchControlConstraintLayout;

public abstract class CameraVideoPreviewBase extends ViewDataBinding {
    public final Guideline guidelineTop;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final AppCompatImageView buttonCapture;
    public final AppCompatImageView buttonFlash;
    public final AppCompatImageView buttonSwitchCamera;
    public final AppCompatImageView buttonGallery;
    public final AppCompatImageView buttonSettings;
    public final LinearLayout controlBar;
    public final TouchControlConstraintLayout touchControlLayout;
    public final SurfaceView surfaceView;

    /**
     * Bound variables that the subclass setters write and that the subclass reads when it binds;
     * they start as null, false and false.
     */
    protected CameraVideoPreviewActivity activity;
    protected boolean recording;
    protected boolean controlsVisible;

    /**
     * Stores the views already located in the inflated layout without checking them, and passes
     * localFieldCount on to ViewDataBinding.
     */
    protected CameraVideoPreviewBase(Object bindingComponent, View root, int localFieldCount
        , Guideline guidelineTop
        , Guideline guidelineStart
        , Guideline guidelineEnd
        , AppCompatImageView buttonCapture
        , AppCompatImageView buttonFlash
        , AppCompatImageView buttonSwitchCamera
        , AppCompatImageView buttonGallery
        , AppCompatImageView buttonSettings
        , LinearLayout controlBar
        , TouchControlConstraintLayout touchControlLayout
        , SurfaceView surfaceView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineTop = guidelineTop;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.buttonCapture = buttonCapture;
        this.buttonFlash = buttonFlash;
        this.buttonSwitchCamera = buttonSwitchCamera;
        this.buttonGallery = buttonGallery;
        this.buttonSettings = buttonSettings;
        this.controlBar = controlBar;
        this.touchControlLayout = touchControlLayout;
        this.surfaceView = surfaceView;
    }
    public abstract void setActivity(CameraVideoPreviewActivity activity) ;
    public abstract void setRecording(boolean recording) ;
    public abstract void setControlsVisible(boolean controlsVisible) ;
}
