/*
 * Binds a layout whose outer ConstraintLayout holds an inner ConstraintLayout with a filters
 * RecyclerView, an empty-state image and a text. Its single variable, a nullable Boolean set
 * through setEnabled, decides whether the inner layout is VISIBLE or GONE. setEnabled marks bit
 * 0x1 and invalidateAll marks 0x2. executeBindings applies the visibility when either bit is set.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;

public class EmptyFiltersBinding extends StoreHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indexes 2 to 4 are fixed by id. Indexes 0 and 1 are the outer and inner containers found
        // by binding tag, which gives the array size of 5 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filters_list, 2);
        sViewsWithIds.put(R.id.empty_image, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
    }
    @NonNull
    private final ConstraintLayout rootContainer;

    private long mDirtyFlags = -1L;
    public EmptyFiltersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmptyFiltersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (RecyclerView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            // The cast to Boolean keeps a null value intact, unlike the primitive casts in
            // ControlButtonBinding, so null reaches setEnabled.
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        // enabled is a superclass field. It is written before the bit is set, so the rebind this
        // call requests reads the new value.
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Boolean Enabled = this.enabled;

        int rootLayoutEnabledViewVISIBLEViewGONE = 0;

        // 0x3 covers the setEnabled bit and the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read (Enabled) ? (View.VISIBLE) : (View.GONE), null counts as false
            rootLayoutEnabledViewVISIBLEViewGONE = ((ViewDataBinding.safeUnbox(Enabled)) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(rootLayoutEnabledViewVISIBLEViewGONE);
        }
    }
    

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
