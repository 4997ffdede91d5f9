/*
 * Binds a layout of three FrameLayouts that declares no variables. The constructor maps the root
 * and the two id-mapped frames into slots, hands them to TripleFrameBinding, and marks the binding
 * dirty so a first pass is scheduled. That pass only clears the dirty flag, because no expressions
 * are bound.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class AlbumPickerBinding extends TripleFrameBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Maps view ids to binding slots 1 and 2; slot 0 is absent here and holds the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.albums_layout, 1);
    sViewsWithIds.put(R.id.photos_layout, 2);
  }

  private long mDirtyFlags = -1L;

  public AlbumPickerBinding(DataBindingComponent bindingComponent,
      View root) {
    // Three slots: 0 for the root, and 1 and 2 from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AlbumPickerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Fields are filled by slot: albumsLayout is the view with id albums_layout, photosLayout the
    // view with id photos_layout, and extraLayout the root (slot 0).
    super(bindingComponent, root, 0, (FrameLayout) bindings[1]
        , (FrameLayout) bindings[2]
        , (FrameLayout) bindings[0]
        );
    // Clears the tag mapBindings read from the root frame, then setRootTag stores this binding on
    // the root.
    this.extraLayout.setTag(null);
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
    // Accepts and ignores every variable id and reports it as handled, since this layout declares
    // none.
    return true;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
