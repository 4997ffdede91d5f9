/*
 * Base binding for a layout of six seek bars, seven labels, a guideline and a divider, each
 * exposed as a final public field so callers reach the views directly. A concrete subclass maps
 * the layout's views and hands them to the constructor, which stores each one once. None of these
 * references can change after construction. The one mutable field is mHomeViewModel, whose type
 * matches the argument of the abstract setHandler, so code holding only this base type can attach
 * the fragment.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.home.CameraFragment;

/**
 * Parameter order interleaves views, e.g. labelFirst comes between dermaSeekBar and eyeSeekBar.
 * Subclasses must pass their bindings entries in exactly this order. Swapping two arguments of the
 * same type still compiles but binds the wrong view.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatSeekBar cheekSeekBar;
    @NonNull
    public final AppCompatSeekBar chinSeekBar;
    @NonNull
    public final AppCompatSeekBar dermaSeekBar;
    @NonNull
    public final TextView labelFirst;
    @NonNull
    public final AppCompatSeekBar eyeSeekBar;
    @NonNull
    public final AppCompatSeekBar rosySeekBar;
    @NonNull
    public final AppCompatSeekBar whiteSeekBar;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final TextView labelSecond;
    @NonNull
    public final TextView labelThird;
    @NonNull
    public final TextView labelFourth;
    @NonNull
    public final TextView labelFifth;
    @NonNull
    public final TextView labelSixth;
    @NonNull
    public final TextView labelSeventh;
    @NonNull
    public final View divider;
    /**
     * Typed as CameraFragment, so setHandler receives the fragment itself.
     */
    protected CameraFragment mHomeViewModel;

    /**
     * Passes root and localFieldCount to ViewDataBinding, then copies each view argument into its
     * field. No null checks are made here, so a null view is only reported by annotation tooling,
     * not at run time.
     */
    protected AbstractHomeBinding(@Nullable Object bindingComponent, @NonNull View root,
                                  int localFieldCount, @NonNull AppCompatSeekBar cheekSeekBar,
                                  @NonNull AppCompatSeekBar chinSeekBar,
                                  @NonNull AppCompatSeekBar dermaSeekBar, @NonNull TextView labelFirst,
                                  @NonNull AppCompatSeekBar eyeSeekBar,
                                  @NonNull AppCompatSeekBar rosySeekBar,
                                  @NonNull AppCompatSeekBar whiteSeekBar, @NonNull Guideline guideline,
                                  @NonNull TextView labelSecond, @NonNull TextView labelThird,
                                  @NonNull TextView labelFourth, @NonNull TextView labelFifth,
                                  @NonNull TextView labelSixth, @NonNull TextView labelSeventh,
                                  @NonNull View divider) {
        super(bindingComponent, root, localFieldCount);
        this.cheekSeekBar = cheekSeekBar;
        this.chinSeekBar = chinSeekBar;
        this.dermaSeekBar = dermaSeekBar;
        this.labelFirst = labelFirst;
        this.eyeSeekBar = eyeSeekBar;
        this.rosySeekBar = rosySeekBar;
        this.whiteSeekBar = whiteSeekBar;
        this.guideline = guideline;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.divider = divider;
    }

    /**
     * Declared on the base so code that holds only an AbstractHomeBinding can attach the fragment.
     * Null is permitted, and each concrete subclass decides how the value reaches the views.
     */
    public abstract void setHandler(@Nullable CameraFragment data);

}
