/*
 * Exposes a RecyclerView together with a text view for the empty state, both as final fields that
 * RecyclerBindingImpl sets from its mapped views.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
  /**
   * Filled from the slot the subclass maps through the about_claim_right id.
   */
  public final TextView emptyTextView;

  public final RecyclerView recyclerView;

  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyTextView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyTextView = emptyTextView;
    this.recyclerView = recyclerView;
  }
}
