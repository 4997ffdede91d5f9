/*
 * Abstract holder for a web-page layout. It exposes two included bindings, a Space, a content
 * LinearLayout and a WebView. A subclass casts these from mapped slots and passes them in once,
 * and the fields stay fixed after that.
 */
package com.video.live.chat.pay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PayFragmentBinding2 extends ViewDataBinding {
    @NonNull
    public final PayRowBinding toolbarInclude;
    @NonNull
    public final Space spacer;
    @NonNull
    public final PayHeaderBinding toolbar;
    /**
     * In PayWebFragmentBinding this is the layout root (slot 0), not a nested view.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final WebView webView;

    protected PayFragmentBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            PayRowBinding toolbarInclude, Space spacer, PayHeaderBinding toolbar,
            LinearLayout contentLayout, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarInclude = toolbarInclude;
        this.spacer = spacer;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }
}
