/*
 * Base binding for a video cut screen: a SurfaceView, a toolbar, start and end time labels and a
 * VideoCutView, plus a guideline and a divider. The constructor stores each view once in a final
 * field. The only mutable state is mTitle, whose setter is left abstract for the concrete binding.
 */
package com.zalbevan.camera.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.widgets.VideoCutView;

public abstract class AbstractVideoCutBinding extends ViewDataBinding {

    @NonNull
    public final SurfaceView surface;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView startTimeText;
    @NonNull
    public final TextView endTimeText;
    @NonNull
    public final VideoCutView cutView;
    /**
     * Protected so that a subclass's executeBindings can read the title that its setTitle stored.
     */
    protected String mTitle;

    protected AbstractVideoCutBinding(@Nullable Object bindingComponent, @NonNull View root,
                                      int localFieldCount, @NonNull SurfaceView surface,
                                      @NonNull Guideline guideline, @NonNull Toolbar toolbar,
                                      @NonNull View divider, @NonNull TextView startTimeText,
                                      @NonNull TextView endTimeText, @NonNull VideoCutView cutView) {
        super(bindingComponent, root, localFieldCount);
        this.surface = surface;
        this.guideline = guideline;
        this.toolbar = toolbar;
        this.divider = divider;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.cutView = cutView;
    }

    /**
     * Abstract so that each subclass routes the title to its own views; null is permitted.
     */
    public abstract void setTitle(@Nullable String data);

}
