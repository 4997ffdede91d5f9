/*
 * Binds the filter strength panel: a horizontal scrolling list, a SeekBar with its value text and
 * group, and a store icon. The only bound expression gives scrollList a horizontal
 * LinearLayoutManager. That manager is applied on the first pass after invalidateAll and again
 * only after another full invalidation.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewHelper;
import com.zalbevan.camera.widgets.ScrollRecyclerView;

public class FilterStrengthBinding extends ScrollRecyclerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Ids for slots 2 to 5; slot 0 is the root and slot 1 the list, both found by tag and cleared in
   * the constructor.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.filter_strength, 2);
    sViewsWithIds.put(R.id.filter_strength_value, 3);
    sViewsWithIds.put(R.id.filter_strength_group, 4);
    sViewsWithIds.put(R.id.filter_store, 5);
  }

  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public FilterStrengthBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FilterStrengthBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passed as slots 1, 5, 2, 4, then 3; changing this order changes which view each superclass
    // field holds.
    super(bindingComponent, root, 0
        , (ScrollRecyclerView) bindings[1]
        , (AppCompatImageView) bindings[5]
        , (SeekBar) bindings[2]
        , (Group) bindings[4]
        , (TextView) bindings[3]
        );
    this.scrollList.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      // Id 38 is editing; a null Boolean throws NullPointerException on unboxing, and other ids
      // return false.
      case 38 :
        setEditing((Boolean) variable);
        return true;
    }
    return false;
  }

  @Override
  public void setEditing(boolean editing) {
    // Only the field is written; with no dirty bit and no requestRebind, this call schedules no
    // pass, and executeBindings does not read editing.
    this.editing = editing;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0x2 is set only by invalidateAll, so a new layout manager is built once per full
    // invalidation and not on every rebind.
    if ((dirtyFlags & 0x2L) != 0) {
      RecyclerViewBindingAdapter.setLayoutManager(this.scrollList, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), RecyclerView.HORIZONTAL));
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marks the one bound expression, the layout manager, and schedules a pass.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
