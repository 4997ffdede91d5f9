/*
 * Binds the feedback form, a ScrollView holding two EditTexts, a submit Button and a TextView, and
 * declares no variables or expressions. The constructor maps the views into EditDialogBinding's
 * fields and the root into rootScroll. executeBindings only clears the flag set by invalidateAll.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class FeedbackBinding extends EditDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentEt, 1);
    sViewsWithIds.put(R.id.userEmailEt, 2);
    sViewsWithIds.put(R.id.submitBtn, 3);
    sViewsWithIds.put(R.id.feedbackEmailTv, 4);
  }

  private final ScrollView rootScroll;

  private long mDirtyFlags = -1L;

  public FeedbackBinding(DataBindingComponent bindingComponent,
      View root) {
    // Five slots: the root at 0 and the four id-mapped views at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FeedbackBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passed as slots 1, 4, 3, then 2; changing this order changes which view each superclass
    // field holds.
    super(bindingComponent, root, 0, (EditText) bindings[1]
        , (TextView) bindings[4]
        , (Button) bindings[3]
        , (EditText) bindings[2]
        );
    // The root ScrollView is kept here as well as in getRoot(), and its tag is cleared after
    // mapping.
    this.rootScroll = (ScrollView) bindings[0];
    this.rootScroll.setTag(null);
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
    // Returns true for any id and stores nothing, because the layout has no variables.
    return true;
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
