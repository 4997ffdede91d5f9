/*
 * A dialog fragment hosting one WebView. newInstance stores the URL and the JavaScript switch in
 * the arguments. onCreateView reads them, installs a client that shows the progress bar on page
 * start and hides it on finish, then restores saved WebView state or loads the URL.
 * onSaveInstanceState saves the WebView state while the view exists, and onDestroyView detaches
 * and destroys the WebView and drops the binding.
 */
package com.zalbevan.camera.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.WebViewBinding;

/**
 * Shows one web page (layout webview_layout): links open in the same view, the progress bar shows
 * while a page loads.
 */
public class WebFragments extends BaseDialogFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_JAVASCRIPT = "javascript";

    private WebViewBinding binding;

    public static WebFragments newInstance(String url, boolean javaScriptEnabled) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_JAVASCRIPT, javaScriptEnabled);
        WebFragments fragment = new WebFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.webview_layout, container, false);
        binding.webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(ARG_JAVASCRIPT));
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient());
        // restoreState returns null when the bundle holds no WebView state, for example when it
        // was saved while binding was null; the URL is then loaded fresh.
        if (savedInstanceState == null || binding.webView.restoreState(savedInstanceState) == null) {
            binding.webView.loadUrl(getArguments().getString(ARG_URL));
        }
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            binding.webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // The WebView is removed from its parent before destroy, and binding is set to null so
            // a later onSaveInstanceState skips it.
            binding.webContainer.removeView(binding.webView);
            binding.webView.destroy();
            binding = null;
        }
        super.onDestroyView();
    }
}
