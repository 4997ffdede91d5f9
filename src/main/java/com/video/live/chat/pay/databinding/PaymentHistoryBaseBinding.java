/*
 * Base for the payment history binding, holding a Space, the included PayRowBinding as
 * billingProgress, the FrameLayout container that hosts it, and a WebView. It declares its own
 * billingProgress field instead of extending PayBaseBinding, so code typed to PayBaseBinding
 * cannot accept this binding.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PaymentHistoryBaseBinding extends ViewDataBinding {

  @NonNull
  public final Space spacer;

  @NonNull
  public final PayRowBinding billingProgress;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final WebView webView;

  protected PaymentHistoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space spacer, PayRowBinding billingProgress, FrameLayout container, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spacer = spacer;
    this.billingProgress = billingProgress;
    this.container = container;
    this.webView = webView;
  }
}
