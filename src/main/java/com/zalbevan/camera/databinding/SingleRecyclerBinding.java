/*
 * Holds one final RecyclerView reference for a layout with a single list, set once by a subclass
 * through the constructor.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SingleRecyclerBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected SingleRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
