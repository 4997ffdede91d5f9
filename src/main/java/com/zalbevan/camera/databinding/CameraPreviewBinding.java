/*
 * Declares the views and bound variables of a camera preview screen. These include a SurfaceView
 * inside a FrameLayout container, top and bottom bars, flash, switch and gallery buttons, an
 * AnimatorTextView timer, a FilterTextSwitchView, an ImageLllusionView and a ShapeChangeImageView.
 * The constructor stores each view argument in its field. Subclasses implement the setters for the
 * recording flag, the flash flag and the owning CameraPreviewActivity, and decide how these reach
 * the views.
 */
package com.zalbevan.camera.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.preview.CameraPreviewActivity;
import com.zalbevan.camera.widgets.AnimatorTextView;
import com.zalbevan.camera.widgets.FilterTextSwitchView;
import com.zalbevan.camera.widgets.ImageLllusionView;
import com.zalbevan.camera.widgets.ShapeChangeImageView;

public abstract class CameraPreviewBinding extends ViewDataBinding {
    /**
     * Public and final: callers reach the views directly through these fields, and no field can be
     * replaced after construction.
     */
    public final AnimatorTextView timerText;

    public final FilterTextSwitchView filterSwitch;

    public final LinearLayout topLayout;

    public final LinearLayout bottomLayout;

    public final Guideline guideline;

    public final AppCompatImageView flashButton;

    public final AppCompatImageView switchButton;

    public final AppCompatImageView galleryButton;

    public final FrameLayout previewContainer;

    public final ImageLllusionView illusionView;

    public final SurfaceView surfaceView;

    public final ShapeChangeImageView shapeView;

    /**
     * Protected so that a subclass setter can store these values and its bind pass can read them.
     */
    protected boolean mRecording;

    protected boolean mFlashOn;

    protected CameraPreviewActivity mActivity;

    /**
     * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. The view
     * arguments are stored in the field with the same name.
     */
    protected CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AnimatorTextView timerText,
                                   FilterTextSwitchView filterSwitch,
                                   LinearLayout topLayout,
                                   LinearLayout bottomLayout,
                                   Guideline guideline,
                                   AppCompatImageView flashButton,
                                   AppCompatImageView switchButton,
                                   AppCompatImageView galleryButton,
                                   FrameLayout previewContainer,
                                   ImageLllusionView illusionView,
                                   SurfaceView surfaceView,
                                   ShapeChangeImageView shapeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timerText = timerText;
        this.filterSwitch = filterSwitch;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.guideline = guideline;
        this.flashButton = flashButton;
        this.switchButton = switchButton;
        this.galleryButton = galleryButton;
        this.previewContainer = previewContainer;
        this.illusionView = illusionView;
        this.surfaceView = surfaceView;
        this.shapeView = shapeView;
    }

    /**
     * Each setter is left to the subclass, which owns the dirty flags and the rebinding.
     */
    public abstract void setRecording(boolean recording);

    public abstract void setFlashOn(boolean flashOn);

    public abstract void setActivity(CameraPreviewActivity activity);
}
