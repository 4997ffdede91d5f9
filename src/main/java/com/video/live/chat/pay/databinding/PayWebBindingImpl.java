/*
 * Binds the web payment screen, which includes the layout_billing_progress layout. The includes
 * table makes mapBindings inflate a nested binding into slot 1. The constructor registers that
 * binding as contained, and executeBindings, hasPendingBindings and invalidateAll each forward to
 * it. The outer screen itself binds no data, so its own dirty flag only records whether a pass is
 * pending.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayWebBindingImpl extends PayWebBinding {

    /**
     * Sized 4 to match the slot count given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes =
            new ViewDataBinding.IncludedLayouts(
                    4);

    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the view at slot 0, the root, holds one include of
        // layout_billing_progress. Its binding lands in slot 1 of the array that mapBindings
        // returns.
        includes.setIncludes(
                0,
                new String[]{"layout_billing_progress"},
                new int[]{1},
                new int[]{R.layout.layout_billing_progress});
        // The web view and loading frame take slots 2 and 3, after the include at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.loading_frame, 3);
    }

    private long dirtyFlags = -1L;

    public PayWebBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: the root at 0, the include at 1, and the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private PayWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field, unlike the other bindings in this package, which pass 0. Slot 1 is
        // cast to PayRowBinding for progressInclude and slot 0, the root, to containerFrame.
        super(bindingComponent, root, 1
                , (com.video.live.chat.pay.databinding.PayRowBinding) bindings[1]
                , (android.widget.FrameLayout) bindings[0]
                , (android.webkit.WebView) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
        );
        // Links the included binding to this one as its container, so that its bindings are run
        // from this binding's pass.
        this.setContainedBinding(progressInclude);
        this.containerFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs any pending work of the included binding in the same pass, after the outer flag is
        // cleared.
        ViewDataBinding.executeBindingsOn(progressInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: the screen reports pending work if either its own flag or the
        // included binding's state says so.
        if (progressInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2 rather than the 0x1 used by the bindings without an include. Any
            // nonzero value still reads as pending.
            dirtyFlags = 0x2L;
        }
        // Invalidates the nested binding as well, so a full rebind also refreshes the included
        // progress layout.
        progressInclude.invalidateAll();

        requestRebind();
    }

    /**
     * Returns true for every change and leaves dirtyFlags unchanged.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
