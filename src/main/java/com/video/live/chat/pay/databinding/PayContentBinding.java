/*
 * Base for bindings that include a PayAmountBinding child, exposed as learnMoreContent and fixed
 * at construction; PayDialogLearnMoreBinding extends it.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayContentBinding extends ViewDataBinding {

  @NonNull
  public final PayAmountBinding learnMoreContent;

  protected PayContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PayAmountBinding learnMoreContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.learnMoreContent = learnMoreContent;
  }
}
