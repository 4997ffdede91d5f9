/*
 * Binds the music list layout, which declares no variables. The LoadingLayout root and the music
 * RecyclerView are passed to LoadingListBinding, and executeBindings only clears the flag set by
 * invalidateAll.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.LoadingLayout;

public class MusicListBinding extends LoadingListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.music_list, 1);
  }

  private long mDirtyFlags = -1L;

  public MusicListBinding(DataBindingComponent bindingComponent,
      View root) {
    // Two slots: 0 for the tagged root and 1 for the list found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private MusicListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LoadingLayout) bindings[0]
        , (RecyclerView) bindings[1]
        );
    // Clears the root's tag after mapping; setRootTag then stores this binding on the root.
    this.loadingLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Takes no variables, so any id is ignored and reported as handled.
    return true;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
