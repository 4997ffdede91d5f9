/*
 * Exposes a web page layout: a WebView, a progress bar and the frame that holds them.
 * WebViewBindingImpl fills all three fields once through the constructor.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final FrameLayout webContainer;

  public final WebView webView;

  /**
   * The fields are stored as given and are final, so the same view instances stay bound for the
   * binding's lifetime.
   */
  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, FrameLayout webContainer, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.webContainer = webContainer;
    this.webView = webView;
  }
}
