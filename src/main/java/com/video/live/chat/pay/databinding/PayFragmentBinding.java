/*
 * Binds the pay_fragment layout: its root LinearLayout plus five inner views located by id and
 * handed to PayFragmentBaseBinding. No includes, fields or variables are bound. invalidateAll
 * therefore only sets a flag and requests a rebind, and executeBindings clears it.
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
public class PayFragmentBinding extends PayFragmentBaseBinding {

  @Nullable
  private static final IncludedLayouts includedIds = null;

  /**
   * Slots 1 to 5 come from these ids, and slot 0 is the root, six in all as passed to mapBindings.
   * R.id.root names the inner ConstraintLayout, not the outer LinearLayout in slot 0.
   */
  @NonNull
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.root, 3);
    viewIds.put(R.id.recyclerView, 1);
    viewIds.put(R.id.divider, 2);
    viewIds.put(R.id.icon, 5);
    viewIds.put(R.id.titleText, 4);
  }

  @NonNull
  private final LinearLayout linearLayout;

  private long dirtyFlags = -1;

  public PayFragmentBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedIds, viewIds));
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

  private PayFragmentBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: slot 3 becomes channelLayout,
    // 5 icon, 1 recyclerView, 2 divider and 4 titleText.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.linearLayout = (LinearLayout) bindings[0];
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
