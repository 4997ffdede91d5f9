/*
 * Base for the progress dialog binding, holding a generic progressView and a messageText TextView.
 * Both are final and set once by this constructor from the subclass's mapped slots.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayProgressTextBinding extends ViewDataBinding {

  @NonNull
  public final View progressView;

  @NonNull
  public final TextView messageText;

  protected PayProgressTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View progressView, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.messageText = messageText;
  }
}
