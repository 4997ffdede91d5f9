/*
 * Maps a layout with a root LinearLayout, a RecyclerView list, a SwitchLayout and an
 * AnimatorTextView, and gives the list a grid layout manager. It has no variables. The constructor
 * calls invalidateAll, which sets bit 0x1. Each bind pass that sees that bit gets a manager from
 * RecyclerViewHelper.gridLayoutManager with 6 and RecyclerView.VERTICAL and hands it to
 * RecyclerViewBindingAdapter.setLayoutManager. Any later invalidateAll makes that call again.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zalbevan.camera.mvvm.bindingadapter.RecyclerViewHelper;
import com.zalbevan.camera.widgets.AnimatorTextView;
import com.zalbevan.camera.widgets.SwitchLayout;

public class SwitchLayoutBindingImpl extends SwitchLayoutBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        // switch_list and more_tips are found by id into slots 2 and 3; the root (0) and the list
        // (1) are found by their binding tags.
        sViewsWithIds.put(R.id.switch_list, 2);
        sViewsWithIds.put(R.id.more_tips, 3);
    }

    public SwitchLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SwitchLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slot 1 is the list, slot 3 the tip text and slot 2 the switch, in the order of the
        // superclass parameters.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1],
            (AnimatorTextView) bindings[3], (SwitchLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags of the two views found by tag; the views found by id keep
        // theirs.
        this.moreList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Uses the root's context. The layout manager is set only when bit 0x1 is present,
            // which only invalidateAll raises.
            RecyclerViewBindingAdapter.setLayoutManager(moreList, RecyclerViewHelper.gridLayoutManager(getRoot().getContext(), 6, RecyclerView.VERTICAL));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x1 is the only bit, and it marks that the list needs its
            // layout manager.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
