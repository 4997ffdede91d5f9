/*
 * Binds the web page layout. The root frame sits in slot 0, and the WebView and progress bar are
 * found by id in slots 1 and 2. executeBindings writes nothing into the views and only resets the
 * dirty flags, which begin at -1. invalidateAll sets them to 1 and requests a pass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import com.zalbevan.camera.R;

public class WebViewBindingImpl extends WebViewBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * wv_content goes to slot 1 (webView), and pb_progress goes to slot 2 (progressBar).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.wv_content, 1);
        sViewsWithIds.put(R.id.pb_progress, 2);
    }
    private  long mDirtyFlags = -1L;

    public WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then returns false.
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
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored, and the return value is true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    private WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the parameter order of WebViewBinding: progress bar, container, then
        // WebView.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.webkit.WebView) bindings[1]
            );
        // The root's tag is cleared once mapBindings has found it by that tag.
        this.webContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
