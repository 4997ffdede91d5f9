/*
 * Holds final references to the app bar, pager, coordinator root, tabs and toolbar, assigned once
 * from the subclass's mapped bindings array.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class PagesLayoutBindingBase extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final ViewPager viewPager;

  /**
   * The root view; its top padding is the one value the subclass binds.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  protected PagesLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViewPager viewPager, CoordinatorLayout coordinatorLayout,
      TabLayout tabLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.viewPager = viewPager;
    this.coordinatorLayout = coordinatorLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

}
