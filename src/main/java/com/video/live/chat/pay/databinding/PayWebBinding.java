/*
 * Declares the typed holder for a web payment screen: a root FrameLayout containing a WebView, a
 * loading FrameLayout, and the binding of an included progress layout. A subclass supplies the
 * nested binding and the views, and the constructor keeps them in final fields. Through those
 * fields, callers reach the WebView and the included layout's own views.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayWebBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final PayRowBinding progressInclude;
    @NonNull
    public final WebView webView;
    @NonNull
    public final FrameLayout loadingFrame;

    /**
     * progressInclude comes first even though its field is declared second. The two FrameLayouts
     * are told apart only by position, with the container before the loading frame.
     */
    protected PayWebBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            PayRowBinding progressInclude,
            FrameLayout containerFrame,
            WebView webView,
            FrameLayout loadingFrame) {
        super(bindingComponent, root, localFieldCount);
        this.containerFrame = containerFrame;
        this.progressInclude = progressInclude;
        this.webView = webView;
        this.loadingFrame = loadingFrame;
    }

}
