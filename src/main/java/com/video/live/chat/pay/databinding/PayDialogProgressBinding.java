/*
 * Binds the progress dialog layout, exposing progressView and messageText through
 * PayProgressTextBinding. It has no includes, observed fields or variables. Invalidation therefore
 * only sets a flag and schedules a rebind, and executeBindings merely clears that flag.
 */
package com.video.live.chat.pay.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

@SuppressLint("RestrictedApi")
public class PayDialogProgressBinding extends PayProgressTextBinding {

  @Nullable
  private static final IncludedLayouts includedIds = null;

  /**
   * Both views are located by id into slots 1 and 2; slot 0 is the root FrameLayout, giving the 3
   * slots passed to mapBindings.
   */
  @NonNull
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.progressView, 1);
    viewIds.put(R.id.messageText, 2);
  }

  @NonNull
  private final FrameLayout frameLayout;

  private long dirtyFlags = -1;

  public PayDialogProgressBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedIds, viewIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private PayDialogProgressBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Passes 0 local fields, whereas the bindings with an included child pass 1.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    // Attaches this binding to the root view's tag before invalidateAll schedules the first
    // rebind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
