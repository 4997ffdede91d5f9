/*
 * Base for bindings whose layout includes one child binding, exposed as billingProgress, a
 * PayRowBinding fixed at construction.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayBaseBinding extends ViewDataBinding {

  @NonNull
  public final PayRowBinding billingProgress;

  protected PayBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PayRowBinding billingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billingProgress = billingProgress;
  }
}
