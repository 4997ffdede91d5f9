/*
 * Holds the share row's icon view and container, set once in the constructor, plus the ShareItem
 * that ShareBinding's setter writes and its rebind reads.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.share.ShareItem;

public abstract class ShareBindingBase extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final LinearLayout container;

  protected ShareItem shareItem;

  protected ShareBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
  }

}
