/*
 * Declares the view references and the expanded variable for the collapsing header layout's
 * binding. A subclass maps the inflated views to these fields through the constructor and
 * implements setExpanded to update the views. The fields are final and assigned once in parameter
 * order, so a subclass that passes a view in the wrong position puts the wrong view in a field.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbevan.camera.widgets.CircleIndicatorEx;
import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class CollapsingHeaderBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ViewPager bannerPager;

  public final TextView pageTitle;

  public final CoordinatorLayout coordinatorLayout;

  public final LinearLayout fakeToolbar;

  public final ViewPager pagesPager;

  public final CircleIndicatorEx pageIndicator;

  public final AppCompatImageView arrowImage;

  public final LoadingLayout loadingLayout;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public final TextView hintText;

  /**
   * Last value given to setExpanded, read by the subclass when it rebinds; false until set.
   */
  protected boolean expanded;

  protected CollapsingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingLayout, ViewPager bannerPager,
      TextView pageTitle, CoordinatorLayout coordinatorLayout, LinearLayout fakeToolbar,
      ViewPager pagesPager, CircleIndicatorEx pageIndicator, AppCompatImageView arrowImage,
      LoadingLayout loadingLayout, TabLayout tabLayout, Toolbar toolbar, TextView toolbarTitle,
      TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.bannerPager = bannerPager;
    this.pageTitle = pageTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.fakeToolbar = fakeToolbar;
    this.pagesPager = pagesPager;
    this.pageIndicator = pageIndicator;
    this.arrowImage = arrowImage;
    this.loadingLayout = loadingLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.hintText = hintText;
  }

  /**
   * CollapsingHeaderBindingImpl stores the value in expanded, marks it dirty and schedules a
   * rebind so the title and hint visibility follow it.
   */
  public abstract void setExpanded(boolean expanded);
}
