/*
 * Binds the beauty panel layout, whose only live binding is a click listener on labelSeventh that
 * forwards to the handler's applyAutoBeauty. setHandler stores the CameraFragment, marks bit 0x1
 * and requests a rebind. executeBindings clears the bits and, when 0x1 or 0x2 was set, attaches a
 * listener built from the current handler. The seek bars, titles and guideline are only located
 * and handed to AbstractHomeBinding; nothing here reads or writes their values.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.modules.home.CameraFragment;

public class BeautyPanelBinding extends AbstractHomeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps 14 layout ids to slots 2 to 15 of the 16-slot bindings array. Slots 0 and 1, the
        // root ConstraintLayout and labelSeventh, are filled by mapBindings without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zalbevan.camera.R.id.guideline12, 2);
        sViewsWithIds.put(com.zalbevan.camera.R.id.textView6, 3);
        sViewsWithIds.put(com.zalbevan.camera.R.id.textView, 4);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_eye, 5);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_chin, 6);
        sViewsWithIds.put(com.zalbevan.camera.R.id.textView2, 7);
        sViewsWithIds.put(com.zalbevan.camera.R.id.textView3, 8);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_cheek, 9);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_rosy, 10);
        sViewsWithIds.put(com.zalbevan.camera.R.id.textView4, 11);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_derma_title, 12);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_white, 13);
        sViewsWithIds.put(com.zalbevan.camera.R.id.beauty_derma, 14);
        sViewsWithIds.put(com.zalbevan.camera.R.id.view, 15);
    }
    // views
    private final ConstraintLayout rootLayout;

    // 0x1: view model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public BeautyPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the views to AbstractHomeBinding in the order its constructor expects, so the slot
     * index in each cast decides which field receives which view.
     */
    private BeautyPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatSeekBar) bindings[9]
                , (AppCompatSeekBar) bindings[6]
                , (AppCompatSeekBar) bindings[14]
                , (TextView) bindings[12]
                , (AppCompatSeekBar) bindings[5]
                , (AppCompatSeekBar) bindings[10]
                , (AppCompatSeekBar) bindings[13]
                , (Guideline) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (View) bindings[15]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags on the two views that are not in the id table, then tags the root with
        // this binding. invalidateAll comes last, so the first pass runs only after every field is
        // set.
        this.rootLayout.setTag(null);
        this.labelSeventh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 17 routes to setHandler. Other ids return false, and a value of another type throws
        // ClassCastException.
        if (17 == variableId) {
            setHandler((CameraFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(CameraFragment viewModel) {
        this.mHomeViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CameraFragment viewModel = this.mHomeViewModel;
        BeautyPanelBinding.HomeClickListener viewModelOnViewClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null handler the local listener stays null, so labelSeventh receives a
                // null listener and loses any earlier one. With a handler, the listener is created
                // once, kept in the field below and re-pointed by setValue.
                if (viewModel != null) {
                    // read viewModel::applyAutoBeauty
                    viewModelOnViewClickAndroidViewViewOnClickListener = (((mViewModelOnViewClickAndroidViewViewOnClickListener == null) ? (mViewModelOnViewClickAndroidViewViewOnClickListener = new BeautyPanelBinding.HomeClickListener()) : mViewModelOnViewClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.labelSeventh.setOnClickListener(viewModelOnViewClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Cached across passes: it is created on the first pass with a non-null handler and is not
     * replaced afterwards.
     */
    private BeautyPanelBinding.HomeClickListener mViewModelOnViewClickAndroidViewViewOnClickListener;

    /**
     * Forwards clicks to CameraFragment.applyAutoBeauty. Because one instance is reused, a view
     * already holding it follows each later setValue.
     */
    public static class HomeClickListener implements View.OnClickListener{
        private CameraFragment value;
        public HomeClickListener setValue(CameraFragment value) {
            this.value = value;
            // Returns null for a null value, so the caller can pass the result straight to
            // setOnClickListener and clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Expects value to be non-null; executeBindings attaches this object only after
            // setValue has been called with a non-null handler.
            this.value.applyAutoBeauty(view);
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
            // Bit 0x2 alone makes executeBindings rebuild the listener from whatever handler is
            // stored.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
