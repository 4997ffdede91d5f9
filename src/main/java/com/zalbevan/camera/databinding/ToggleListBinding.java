package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.media.MediaItem;

/**
 * Binding with state flags and a MediaItem view model. It exposes no views as fields.
 */
public abstract class ToggleListBinding extends ViewDataBinding {
  protected boolean checked;

  protected boolean enabled;

  /**
   * Unlike the flags, viewModel has no abstract setter in this class.
   */
  protected MediaItem viewModel;

  protected boolean expanded;

  protected boolean visible;

  protected boolean activated;

  protected boolean highlighted;

  protected ToggleListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChecked(boolean checked);

  public abstract void setEnabled(boolean enabled);

  public abstract void setExpanded(boolean expanded);

  public abstract void setVisible(boolean visible);

  public abstract void setActivated(boolean activated);

  public abstract void setHighlighted(boolean highlighted);
}
