/*
 * Binds a title string into the endTimeText view of the video cut screen. The surface, guideline,
 * toolbar, background, done label and cut view are handed to AbstractVideoCutBinding. setTitle
 * stores the string in mTitle, marks bit 0x1 and requests a rebind. executeBindings clears the
 * bits and writes the text whenever 0x1 or 0x2 was set. The public constructor maps eight slots
 * first; the private one stores them and calls invalidateAll.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.VideoCutView;

public class VideoCutBinding extends AbstractVideoCutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six ids fill slots 2 to 7. Slot 0, the root ConstraintLayout, and slot 1, endTimeText,
        // are filled by mapBindings without this table, and these are the two views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.video_cut_done, 3);
        sViewsWithIds.put(R.id.cut_video, 4);
        sViewsWithIds.put(R.id.guideline13, 5);
        sViewsWithIds.put(R.id.video_bg, 6);
        sViewsWithIds.put(R.id.videoCutView, 7);
    }
    // 0x1: title changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public VideoCutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VideoCutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SurfaceView) bindings[4]
                , (Guideline) bindings[5]
                , (Toolbar) bindings[2]
                , (View) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (VideoCutView) bindings[7]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.endTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 43 is the title variable. A non-String value throws ClassCastException, while a null
        // value is accepted.
        if (43 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = this.mTitle;

        // A null title is passed to the text adapter unchanged. After invalidateAll, bit 0x2 alone
        // rewrites the text from the stored title.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTimeText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
