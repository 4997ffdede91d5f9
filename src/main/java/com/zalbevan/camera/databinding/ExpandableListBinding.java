/*
 * Exposes the single expandable list view of its layout as a final field that is set once through
 * the constructor.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.databinding.ViewDataBinding;

public abstract class ExpandableListBinding extends ViewDataBinding {
  public final ExpandableListView expandableList;

  protected ExpandableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView expandableList) {
    super(_bindingComponent, _root, _localFieldCount);
    // The reference is stored as passed and never reassigned.
    this.expandableList = expandableList;
  }
}
