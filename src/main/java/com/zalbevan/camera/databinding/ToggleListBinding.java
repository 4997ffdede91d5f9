/*
 * Declares the state a toggle-style list row can be bound to: a media item plus several boolean
 * flags. It also declares abstract setters for six of these, which a concrete binding must
 * implement to store the values and refresh the row. Only the constructor is implemented here, and
 * it passes its arguments to ViewDataBinding.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.MediaItem;

public abstract class ToggleListBinding extends ViewDataBinding {
  protected boolean selected;

  protected boolean downloading;

  /**
   * The media item the row shows. No setter for it is declared in this class.
   */
  protected MediaItem viewModel;

  /**
   * No abstract setter here writes this flag by name. setNeedAd is the only setter whose name
   * doesn't match one of the fields.
   */
  protected boolean vipIconVisible;

  protected boolean downloaded;

  protected boolean locked;

  protected boolean vip;

  /**
   * Adds no views; subclasses read the fields above when they bind.
   */
  protected ToggleListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSelected(boolean selected);

  public abstract void setDownloading(boolean downloading);

  public abstract void setLocked(boolean locked);

  public abstract void setDownloaded(boolean downloaded);

  public abstract void setNeedAd(boolean needAd);

  public abstract void setVip(boolean vip);
}
