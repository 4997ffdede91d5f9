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
 * Parameter order interleaves views, e.g. labelFirst comes between seekBarThird and seekBarFourth.
 * Subclasses must pass their bindings entries in exactly this order. Swapping two arguments of the
 * same type still compiles but binds the wrong view.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatSeekBar seekBarFirst;
    @NonNull
    public final AppCompatSeekBar seekBarSecond;
    @NonNull
    public final AppCompatSeekBar seekBarThird;
    @NonNull
    public final TextView labelFirst;
    @NonNull
    public final AppCompatSeekBar seekBarFourth;
    @NonNull
    public final AppCompatSeekBar seekBarFifth;
    @NonNull
    public final AppCompatSeekBar seekBarSixth;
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
     * Typed as CameraFragment, so setHomeViewModel receives the fragment itself.
     */
    protected CameraFragment mHomeViewModel;

    protected AbstractHomeBinding(@Nullable Object bindingComponent, @NonNull View root,
                                  int localFieldCount, @NonNull AppCompatSeekBar seekBarFirst,
                                  @NonNull AppCompatSeekBar seekBarSecond,
                                  @NonNull AppCompatSeekBar seekBarThird, @NonNull TextView labelFirst,
                                  @NonNull AppCompatSeekBar seekBarFourth,
                                  @NonNull AppCompatSeekBar seekBarFifth,
                                  @NonNull AppCompatSeekBar seekBarSixth, @NonNull Guideline guideline,
                                  @NonNull TextView labelSecond, @NonNull TextView labelThird,
                                  @NonNull TextView labelFourth, @NonNull TextView labelFifth,
                                  @NonNull TextView labelSixth, @NonNull TextView labelSeventh,
                                  @NonNull View divider) {
        super(bindingComponent, root, localFieldCount);
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;
        this.seekBarThird = seekBarThird;
        this.labelFirst = labelFirst;
        this.seekBarFourth = seekBarFourth;
        this.seekBarFifth = seekBarFifth;
        this.seekBarSixth = seekBarSixth;
        this.guideline = guideline;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.divider = divider;
    }

    public abstract void setHomeViewModel(@Nullable CameraFragment data);

}
