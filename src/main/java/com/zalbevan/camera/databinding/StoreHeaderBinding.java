/*
 * Declares the views of a store header, a root ConstraintLayout with an icon, a title and a
 * RecyclerView, plus an enabled variable that a subclass applies through setEnabled.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class StoreHeaderBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView iconImage;

  public final TextView titleText;

  public final RecyclerView listView;

  /**
   * Boxed, so null is possible alongside true and false until setEnabled stores a non-null value.
   */
  protected Boolean enabled;

  protected StoreHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconImage, TextView titleText, RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.listView = listView;
  }

  public abstract void setEnabled(Boolean enabled);
}
