/*
 * Binds the payment-history layout: a root LinearLayout, a FrameLayout container holding the
 * included billing-progress layout, and a Space and a WebView found by id. Rebinding, pending
 * checks and invalidation are forwarded to billingProgress, and no variables are bound.
 */
package com.video.live.chat.pay.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

@SuppressLint("RestrictedApi")
public class ActivityPaymentHistoryBinding extends PaymentHistoryBaseBinding {

  /**
   * Five slots: 0 is the root, 1 the container, 2 the include placed inside slot 1, and 3 and 4
   * the spacer and webView from viewIds below.
   */
  private static final IncludedLayouts includedIds = new IncludedLayouts(5);

  static {
    includedIds.setIncludes(1,
        new String[] {"layout_billing_progress"},
        new int[] {2},
        new int[] {R.layout.layout_billing_progress});
  }

  /**
   * Views listed here are matched by id rather than by binding tag. Only root and container
   * therefore have their tags cleared in the constructor.
   */
  @NonNull
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.spacer, 3);
    viewIds.put(R.id.webView, 4);
  }

  @NonNull
  private final LinearLayout linearLayout;

  private long dirtyFlags = -1;

  public ActivityPaymentHistoryBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedIds, viewIds));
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

  private ActivityPaymentHistoryBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // The super call takes the slots out of index order (3, 2, 1, 4), so each cast must match the
    // slot assigned to that view above.
    super(bindingComponent, root, 1
        , (android.widget.Space) bindings[3]
        , (com.video.live.chat.pay.databinding.PayRowBinding) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        , (android.webkit.WebView) bindings[4]
        );
    this.linearLayout = (LinearLayout) bindings[0];
    this.linearLayout.setTag(null);
    setContainedBinding(this.billingProgress);
    this.container.setTag(null);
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
