/*
 * Binds the beauty-controls layout: a list, a centre guideline and five label and seek-bar pairs.
 * The public constructor maps the root view into a 13-slot array using the id table below, and the
 * private constructor casts each slot into the base class's fields. No variable or expression is
 * bound, so a rebind only clears the dirty flags.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;

public class BeautyBinding extends BeautyBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array; slot 0 is the root, so 12 ids plus the root
     * give the count of 13 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_beauty, 1);
        sViewsWithIds.put(R.id.gl_center_horizontal, 2);
        sViewsWithIds.put(R.id.tv_skin_smoothing, 3);
        sViewsWithIds.put(R.id.sb_skin_smoothing, 4);
        sViewsWithIds.put(R.id.tv_whitening, 5);
        sViewsWithIds.put(R.id.sb_whitening, 6);
        sViewsWithIds.put(R.id.tv_ruddy, 7);
        sViewsWithIds.put(R.id.sb_ruddy, 8);
        sViewsWithIds.put(R.id.tv_face, 9);
        sViewsWithIds.put(R.id.sb_face, 10);
        sViewsWithIds.put(R.id.tv_eye, 11);
        sViewsWithIds.put(R.id.sb_eye, 12);
    }
    /**
     * Replaced by 0x1 when the constructor calls invalidateAll; 0x1 is the only bit this class
     * ever sets after that, and no view work depends on it.
     */
    private long mDirtyFlags = -1L;

    public BeautyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as handled without storing anything.
        return true;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is touched here; clearing the flags is what makes hasPendingBindings turn
            // false.
            mDirtyFlags = 0;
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private BeautyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the id table: odd slots 3 to 11 are labels and even slots 4 to 12
        // are seek bars, so an id that moves in the layout breaks these casts with a
        // ClassCastException.
        super(bindingComponent, root, 0

                , (ConstraintLayout) bindings[0]
                , (Guideline) bindings[2]
                , (RecyclerView) bindings[1]
                , (SeekBar) bindings[4]
                , (SeekBar) bindings[6]
                , (SeekBar) bindings[8]
                , (SeekBar) bindings[10]
                , (SeekBar) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[11]

        );
        // Clears the root layout's tag once the array is built; setRootTag then registers this
        // binding on the root view.
        this.rootLayout.setTag(null);
        // root tag
        setRootTag(root);
        // invalidate flag
        invalidateAll();

    }

    /**
     * The local field count passed up is 0, so no observable field is registered; it returns true
     * unconditionally.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
