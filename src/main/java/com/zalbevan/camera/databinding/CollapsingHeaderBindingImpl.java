/*
 * Binds the collapsing header layout: expanded chooses which of the page title and the hint text
 * is shown, and a full invalidation also sizes the banner pager and pads the coordinator layout by
 * the status bar inset. Setters and invalidateAll record pending work as bits in mDirtyFlags under
 * the object lock and request a rebind. executeBindings then takes and clears those bits in one
 * locked step and applies only the blocks they cover. Bit 0x1 means expanded changed and 0x2 means
 * everything.
 */
package com.zalbevan.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbevan.camera.R;
import com.zalbevan.camera.widgets.CircleIndicatorEx;
import com.zalbevan.camera.widgets.LoadingLayout;

public class CollapsingHeaderBindingImpl extends CollapsingHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Id-to-slot table for slots 5 to 13; slots 0 to 4 are absent here and come from the views'
   * binding tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar_layout, 5);
    sViewsWithIds.put(R.id.banner_content_layout, 6);
    sViewsWithIds.put(R.id.indicator, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.fake_toolbar, 9);
    sViewsWithIds.put(R.id.iv_arrow, 10);
    sViewsWithIds.put(R.id.toolbar_title, 11);
    sViewsWithIds.put(R.id.tab_layout, 12);
    sViewsWithIds.put(R.id.fmt_pages, 13);
  }

  /**
   * Starts with all bits set, but invalidateAll in the constructor replaces it with 0x2 before any
   * pass runs.
   */
  private long mDirtyFlags = -1L;

  public CollapsingHeaderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private CollapsingHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AppBarLayout) bindings[5]
        , (CollapsingToolbarLayout) bindings[6]
        , (ViewPager) bindings[2]
        , (TextView) bindings[3]
        , (CoordinatorLayout) bindings[1]
        , (LinearLayout) bindings[9]
        , (ViewPager) bindings[13]
        , (CircleIndicatorEx) bindings[7]
        , (AppCompatImageView) bindings[10]
        , (LoadingLayout) bindings[0]
        , (TabLayout) bindings[12]
        , (Toolbar) bindings[8]
        , (TextView) bindings[11]
        , (TextView) bindings[4]
        );
    // These five are the tagged views, slots 0 to 4; their tags are cleared once mapBindings has
    // read them.
    this.bannerPager.setTag(null);
    this.pageTitle.setTag(null);
    this.coordinatorLayout.setTag(null);
    this.loadingLayout.setTag(null);
    this.hintText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      // Id 40 is expanded; unboxing a null Boolean here throws NullPointerException, and an
      // unknown id returns false.
      case 40 :
        setExpanded((Boolean) variable);
        return true;
    }
    return false;
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    // Sets bit 0x1 under the lock so a concurrent executeBindings either sees it or runs after it;
    // notifyPropertyChanged then tells listeners of id 40.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing together means a setter that runs during the pass sets a fresh bit
      // and triggers another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean expanded = this.expanded;
    int pageTitleVISIBLEHintTextVISIBLEHintTextGONE = 0;
    int hintTextVISIBLEPageTitleVISIBLE = 0;
    boolean valueOfExpanded = false;
    boolean valueOfExpandedPageTitleVISIBLEHintTextVISIBLEHintTextGONEValueOfExpanded = false;

    // Runs on an expanded change or a full invalidation. Example: expanded true gives pageTitle
    // VISIBLE and hintText GONE, and false gives the reverse, so one of the two is always shown.
    if ((dirtyFlags & 0x3L) != 0) {


        // read expanded
        valueOfExpanded = expanded;
        if ((dirtyFlags & 0x3L) != 0) {
            if (valueOfExpanded) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // read !expanded
        valueOfExpandedPageTitleVISIBLEHintTextVISIBLEHintTextGONEValueOfExpanded = !valueOfExpanded;
        if ((dirtyFlags & 0x3L) != 0) {
            if (valueOfExpandedPageTitleVISIBLEHintTextVISIBLEHintTextGONEValueOfExpanded) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // read expanded ? View.VISIBLE : View.GONE
        pageTitleVISIBLEHintTextVISIBLEHintTextGONE = ((valueOfExpanded) ? (View.VISIBLE) : (View.GONE));
        // read expanded ? View.GONE : View.VISIBLE
        hintTextVISIBLEPageTitleVISIBLE = ((valueOfExpanded) ? (View.GONE) : (View.VISIBLE));
    }
    // Only a full invalidation reaches this block. It sizes the banner pager from
    // SizeProvider.getScreenHalfWidth() and pads the coordinator top by the status bar inset, so
    // this runs on the first pass but not after later setExpanded calls.
    if ((dirtyFlags & 0x2L) != 0) {

        com.zalbevan.camera.mvvm.bindingadapter.GlideBindingAdapterBase.setViewHeight(this.bannerPager, com.zalbevan.camera.utility.SizeProvider.getScreenHalfWidth());
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.coordinatorLayout, com.zalbevan.camera.utility.UIHelper.getInsetStatusBarHeight(getRoot().getContext()));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.pageTitle.setVisibility(pageTitleVISIBLEHintTextVISIBLEHintTextGONE);
        this.hintText.setVisibility(hintTextVISIBLEPageTitleVISIBLE);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs; 0x2 alone runs every block because each mask tested includes it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }
}
