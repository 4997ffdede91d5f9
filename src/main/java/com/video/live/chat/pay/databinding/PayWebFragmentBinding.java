/*
 * Binds a web-page layout whose LinearLayout root holds a toolbar include, with a FrameLayout
 * child that holds a progress include. A Space and a WebView are also found by id. The private
 * constructor casts six slots, links both includes and clears two tags. After that, invalidateAll
 * fans out to both children before a rebind, executeBindings clears its own flag then runs each
 * child, and hasPendingBindings is true if any of the three is dirty.
 */
package com.video.live.chat.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;

public class PayWebFragmentBinding extends PayFragmentBinding2 {

    /**
     * Size 6 matches the slot count given to mapBindings.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) holds pay_toolbar, stored in slot 2. The FrameLayout in slot 1 holds
        // layout_billing_progress, stored in slot 3. spacer is slot 4 and web_view slot 5.
        sIncludes.setIncludes(0, new String[]{"pay_toolbar"}, new int[]{2}, new int[]{R.layout.pay_toolbar});
        sIncludes.setIncludes(1, new String[]{"layout_billing_progress"}, new int[]{3}, new int[]{R.layout.layout_billing_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.web_view, 5);
    }

    @NonNull
    private final FrameLayout mRootFrame;
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public PayWebFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private PayWebFragmentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two local fields are declared, one per include. The root (slot 0) is passed as
        // contentLayout, so the public content layout is the layout root itself.
        super(bindingComponent, root, 2, (PayRowBinding) bindings[3],
                (Space) bindings[4], (PayHeaderBinding) bindings[2],
                (LinearLayout) bindings[0], (WebView) bindings[5]);

        // This private FrameLayout is slot 1, the parent of the progress include, not the root.
        mRootFrame = (FrameLayout) bindings[1];
        mRootFrame.setTag(null);
        setContainedBinding(toolbarInclude);
        setContainedBinding(toolbar);
        // Clears the tag on the root, which is reached through contentLayout.
        contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // Runs the toolbar before the progress include.
        ViewDataBinding.executeBindingsOn(toolbar);
        ViewDataBinding.executeBindingsOn(toolbarInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4L is the bit above the two local fields. Both children are invalidated before
            // requestRebind, so the scheduled pass sees all of them dirty.
            mDirtyFlags = 4L;
        }
        toolbar.invalidateAll();
        toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
}
