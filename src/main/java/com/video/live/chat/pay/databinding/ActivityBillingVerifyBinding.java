/*
 * Binds the billing-verify layout, whose only data binding member is the included billing-progress
 * layout held in billingProgress. The constructor maps the views, links the included binding as a
 * child, replaces the root's layout tag with this binding and marks everything dirty.
 * executeBindings, hasPendingBindings and invalidateAll each forward to that child, so parent and
 * child rebind together. No variables are bound, so executeBindings does nothing beyond clearing
 * the flag and running the child.
 */
package com.video.live.chat.pay.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

@SuppressLint("RestrictedApi")
public class ActivityBillingVerifyBinding extends PayBaseBinding {

  /**
   * Slot 0, the root, contains one include, layout_billing_progress, whose binding mapBindings
   * stores in slot 1. The two slots match the count passed to mapBindings.
   */
  private static final IncludedLayouts includedIds = new IncludedLayouts(2);

  static {
    includedIds.setIncludes(0,
        new String[] {"layout_billing_progress"},
        new int[] {1},
        new int[] {R.layout.layout_billing_progress});
  }

  @Nullable
  private static final SparseIntArray viewIds = null;

  @NonNull
  private final ConstraintLayout constraintLayout;

  /**
   * The constructor's invalidateAll replaces this all-bits-set start value with 2, and
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1;

  public ActivityBillingVerifyBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedIds, viewIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(billingProgress);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (billingProgress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2;
    }
    billingProgress.invalidateAll();
    requestRebind();
  }

  private ActivityBillingVerifyBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.video.live.chat.pay.databinding.PayRowBinding) bindings[1]
        );
    this.constraintLayout = (ConstraintLayout) bindings[0];
    this.constraintLayout.setTag(null);
    setContainedBinding(this.billingProgress);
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
