/*
 * Binds the sticker panel layout: seven views are found once in the constructor, and only the
 * divider's visibility is bound. setTranslucent (variable id 47) stores mVisible, sets dirty bit
 * 0x2 and requests a rebind, and invalidateAll sets bit 0x4. executeBindings shows the divider as
 * VISIBLE or INVISIBLE whenever either bit is pending. setVideoMode (id 34) only records
 * mExpanded, which the binding pass does not read.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbevan.camera.R;

public class StickerPanelBinding extends BaseStickerPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to bindings slots 2 to 6, so mapBindings can place views that carry no
     * binding tag; slots 0 and 1 hold the tagged root and divider, seven slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sticker_store, 2);
        sViewsWithIds.put(R.id.view2, 3);
        sViewsWithIds.put(R.id.guideline5, 4);
        sViewsWithIds.put(R.id.sticker_category, 5);
        sViewsWithIds.put(R.id.sticker_detail, 6);
    }
    // views
    private final ConstraintLayout root;

    public StickerPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StickerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes guideline, 5 categoryTabs, 6 stickerPager, 1 divider, 2 vipButton and 3
        // shadow, matching the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (Guideline) bindings[4]
            , (TabLayout) bindings[5]
            , (ViewPager) bindings[6]
            , (View) bindings[1]
            , (AppCompatImageButton) bindings[2]
            , (View) bindings[3]
            );
        this.root = (ConstraintLayout) bindings[0];
        // Only the root and divider were found by binding tag, so only their tags are cleared;
        // views placed through the id table are left as they are.
        this.root.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (34 == variableId) {
                // Both ids cast to Boolean and then unbox, so a null value throws
                // NullPointerException.
                setVideoMode((java.lang.Boolean) variable);
            }
            else if (47 == variableId) {
                setTranslucent((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVideoMode(boolean Expanded) {
        // Writes mExpanded only, with no dirty bit, no notifyPropertyChanged and no rebind.
        this.mExpanded = Expanded;

    }

    @Override
    public void setTranslucent(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = this.mVisible;
        int dividerVisibility = 0;
        // Mask 0x6 joins the translucent bit 0x2 with the full-rebind bit 0x4, so the first pass
        // after construction also sets the divider; false gives INVISIBLE, which keeps the
        // divider's space in the layout.
        if((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(visible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            dividerVisibility = visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.divider.setVisibility(dividerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns true for any input; no observed fields were declared.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }
}
