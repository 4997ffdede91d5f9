/*
 * Binds a control layout, a FrameLayout container around an image button, to three values: an open
 * flag, a size and a drawable resource id. Each setter stores its value, ORs its own dirty bit
 * into mDirtyFlags, notifies listeners and requests a rebind. executeBindings later snapshots the
 * flags and the three fields, then applies only the parts whose bits are set. The open flag drives
 * the container height, the size drives the button's height and width, and the resource id is
 * loaded into the button.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase;
import com.zalbevan.camera.mvvm.bindingadapter.ImageBindingAdapter;

/**
 * Dirty bits: 0x1 setButton, 0x2 setExpanded, 0x4 setProgress, 0x8 full rebind from invalidateAll. Each
 * mask below is one variable's bit plus 0x8.
 */
public class ControlButtonBinding extends AbstractControlBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No ids are listed, so both views are found through the binding tags that mapBindings
        // reads.
        sViewsWithIds = null;
    }
    @NonNull
    private final AppCompatImageButton button;

    private long mDirtyFlags = -1L;
    public ControlButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ControlButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            );
        this.container.setTag(null);
        // The button is not passed to the superclass, so this subclass keeps its own private
        // reference from bindings index 1.
        this.button = (AppCompatImageButton) bindings[1];
        this.button.setTag(null);
        
        setRootTag(root);
        // Sets the full-rebind bit so that the first executeBindings applies container height,
        // button size and image together.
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged, e.g. 33 for
        // setExpanded. The casts unbox to primitives, so a null value for any of the three ids
        // throws a NullPointerException.
        if (33 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (49 == variableId) {
            setProgress((int) variable);
        }
        else if (50 == variableId) {
            setButton((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExpanded(boolean Open) {
        this.mOpen = Open;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setProgress(int Size) {
        this.mSize = Size;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setButton(int Button) {
        this.mButton = Button;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one synchronized step. A setter that runs during
            // this pass therefore leaves a fresh bit and triggers another pass, and its change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final int buttonRes = this.mButton;
        final boolean open = this.mOpen;
        final int size = this.mSize;

        // Stays 0 when neither the open bit nor the full-rebind bit is set; it is read only inside
        // the matching branch below.
        int containerLayoutHeightMOpenViewGroupLayoutParamsMATCHPARENTViewGroupLayoutParamsWRAPCONTENT = 0;

        // 0xa is 0x8 plus the setExpanded bit.
        if ((dirtyFlags & 0xaL) != 0) {
                    // read (open) ? (ViewGroup.LayoutParams.MATCH_PARENT) : (ViewGroup.LayoutParams.WRAP_CONTENT)
            containerLayoutHeightMOpenViewGroupLayoutParamsMATCHPARENTViewGroupLayoutParamsWRAPCONTENT = ((open) ? (android.view.ViewGroup.LayoutParams.MATCH_PARENT) : (android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if ((dirtyFlags & 0xaL) != 0) {
            GlideBindingAdapterBase.setViewHeight(this.container, containerLayoutHeightMOpenViewGroupLayoutParamsMATCHPARENTViewGroupLayoutParamsWRAPCONTENT);
        }
        // 0xc is 0x8 plus the setProgress bit. The same value sets both height and width, so the
        // button is square, e.g. size 96 gives 96 by 96.
        if ((dirtyFlags & 0xcL) != 0) {
            GlideBindingAdapterBase.setViewHeight(this.button, size);
            GlideBindingAdapterBase.setViewWidth(this.button, size);
        }
        // 0x9 is 0x8 plus the setButton bit, so the resource is loaded on every full rebind,
        // including the first one. If setButton has not been called, mButton is 0 at that point.
        if ((dirtyFlags & 0x9L) != 0) {
            ImageBindingAdapter.loadResource(this.button, buttonRes);
        }
    }
    

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
