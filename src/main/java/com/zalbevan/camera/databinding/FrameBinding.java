/*
 * Wraps a layout whose only exposed view is a FrameLayout, which FrameBindingImpl supplies from
 * slot 0 of the mapped views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {
  public final FrameLayout frameView;

  protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once in the constructor and never reassigned afterwards.
    this.frameView = frameView;
  }
}
