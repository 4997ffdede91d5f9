/*
 * Abstract binding base for a layout that combines a ScrollRecyclerView with an icon, a seek bar,
 * a constraint Group and a label. The constructor forwards the component, root and field count to
 * ViewDataBinding and stores the views as public final fields. The editing flag is held here for a
 * subclass's setEditing to store.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.widgets.ScrollRecyclerView;

public abstract class ScrollRecyclerBinding extends ViewDataBinding {
    public final ScrollRecyclerView scrollList;
    public final AppCompatImageView actionIcon;
    public final SeekBar progressSeekBar;
    public final Group controlGroup;
    public final TextView labelView;
    protected boolean editing;

    protected ScrollRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ScrollRecyclerView scrollList, AppCompatImageView actionIcon, SeekBar progressSeekBar, Group controlGroup,
            TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollList = scrollList;
        this.actionIcon = actionIcon;
        this.progressSeekBar = progressSeekBar;
        this.controlGroup = controlGroup;
        this.labelView = labelView;
    }

    public abstract void setEditing(boolean editing);

}
