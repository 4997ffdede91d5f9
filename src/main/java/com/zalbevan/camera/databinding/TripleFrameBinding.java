/*
 * Holds three final FrameLayout references that a subclass constructor fills once;
 * AlbumPickerBinding passes its two id-mapped frames and then its root frame.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TripleFrameBinding extends ViewDataBinding {
  public final FrameLayout albumsLayout;

  public final FrameLayout photosLayout;

  public final FrameLayout extraLayout;

  protected TripleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout albumsLayout, FrameLayout photosLayout, FrameLayout extraLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumsLayout = albumsLayout;
    this.photosLayout = photosLayout;
    this.extraLayout = extraLayout;
  }
}
