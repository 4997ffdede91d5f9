/*
 * Holds the unlock dialog's close button, unlock button and root LinearLayout as final public
 * fields, so callers reach them without view lookups; it declares no bound variables.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class UnlockDialogBaseBinding extends ViewDataBinding {
    protected UnlockDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton btnClose,android.widget.Button btnUnlock,android.widget.LinearLayout layoutRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnUnlock = btnUnlock;
        this.layoutRoot = layoutRoot;
    }

    public final ImageButton btnClose;
    public final Button btnUnlock;
    public final LinearLayout layoutRoot;
}
