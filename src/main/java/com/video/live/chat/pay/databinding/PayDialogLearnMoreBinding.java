/*
 * Binds the learn-more dialog: a root FrameLayout, an inner LinearLayout, and the included
 * pay_learn_more_content binding stored as learnMoreContent. The constructor links that child,
 * clears both layout tags, attaches itself to the root and then invalidates. After that,
 * executeBindings, hasPendingBindings and invalidateAll forward to the child, since this layout
 * binds no variables of its own.
 */
package com.video.live.chat.pay.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

@SuppressLint("RestrictedApi")
public class PayDialogLearnMoreBinding extends PayContentBinding {

  /**
   * Slot 1, the LinearLayout, holds the include, and its binding goes to slot 2. Together with the
   * root in slot 0, that gives the three slots mapBindings is asked for.
   */
  private static final IncludedLayouts includedIds = new IncludedLayouts(3);

  static {
    includedIds.setIncludes(1,
        new String[] {"pay_learn_more_content"},
        new int[] {2},
        new int[] {R.layout.pay_learn_more_content});
  }

  @Nullable
  private static final SparseIntArray viewIds = null;

  @NonNull
  private final FrameLayout frameLayout;

  @NonNull
  private final LinearLayout linearLayout;

  /**
   * Starts with all bits set; invalidateAll sets it to 2 and executeBindings to 0.
   */
  private long dirtyFlags = -1;

  public PayDialogLearnMoreBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedIds, viewIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(learnMoreContent);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A clean parent still reports pending work while the child is dirty. The child is queried
    // outside this object's lock, so only dirtyFlags is guarded.
    if (learnMoreContent.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2;
    }
    learnMoreContent.invalidateAll();
    requestRebind();
  }

  private PayDialogLearnMoreBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.video.live.chat.pay.databinding.PayAmountBinding) bindings[2]
        );
    setContainedBinding(this.learnMoreContent);
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.linearLayout = (LinearLayout) bindings[1];
    this.linearLayout.setTag(null);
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
