/*
 * Holds final references to a RecyclerView and a LoadingLayout for a layout pairing a list with a
 * loading view; a subclass constructor sets both once.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class RecyclerLoadingBinding extends ViewDataBinding {
  public final RecyclerView listView;

  public final LoadingLayout loadingLayout;

  protected RecyclerLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, LoadingLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.loadingLayout = loadingLayout;
  }
}
