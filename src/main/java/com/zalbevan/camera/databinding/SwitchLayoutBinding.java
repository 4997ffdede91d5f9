/*
 * Holds the views of a layout with a RecyclerView list, an AnimatorTextView tip and a
 * SwitchLayout. The constructor stores each view in the field of the same name. No variables or
 * setters are declared.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.widgets.AnimatorTextView;
import com.zalbevan.camera.widgets.SwitchLayout;

public abstract class SwitchLayoutBinding extends ViewDataBinding {
    public final RecyclerView moreList;

    public final AnimatorTextView tipText;

    public final SwitchLayout ratioSwitch;

    protected SwitchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView moreList,
                                  AnimatorTextView tipText,
                                  SwitchLayout ratioSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreList = moreList;
        this.tipText = tipText;
        this.ratioSwitch = ratioSwitch;
    }
}
