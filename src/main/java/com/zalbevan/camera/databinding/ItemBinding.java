/*
 * Holds final references to the seven views of a list row: text, icon, arrow, a value label, a
 * frame and the row's layout. A subclass passes them in, and callers then read or update those
 * views directly.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {
  public final TextView titleView;

  public final FrameLayout containerFrame;

  public final TextView subtitleView;

  public final ImageView iconView;

  public final ImageView arrowView;

  public final TextView valueView;

  public final LinearLayout rootLayout;

  /**
   * Each parameter is copied into the field of the same name. The caller chooses which mapped view
   * fills each one.
   */
  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, FrameLayout containerFrame, TextView subtitleView, ImageView iconView,
      ImageView arrowView, TextView valueView, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.containerFrame = containerFrame;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.valueView = valueView;
    this.rootLayout = rootLayout;
  }
}
