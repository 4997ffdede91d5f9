/*
 * Exposes a toolbar layout's views: the toolbar, the frame that hosts fragments and the outer
 * container frame. ToolbarLayoutBindingImpl fills these fields once through the constructor.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
  public final FrameLayout fragmentContainer;

  public final FrameLayout containerFrame;

  public final Toolbar toolbar;

  /**
   * The two FrameLayout parameters have the same type, so swapping them in the subclass's super
   * call would still compile but give each field the wrong view.
   */
  protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, FrameLayout containerFrame, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.containerFrame = containerFrame;
    this.toolbar = toolbar;
  }
}
