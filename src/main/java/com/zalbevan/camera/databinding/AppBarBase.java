/*
 * Abstract binding base that holds the four views of an app bar layout (app bar, toolbar,
 * coordinator and content frame) as final fields. It also holds a fullScreen flag that subclasses
 * set through setFullScreen and read when they bind. The views are located by the subclass
 * constructor and passed in here.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBase extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final FrameLayout contentContainer;
    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;

    protected boolean fullScreen;

    protected AppBarBase(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBarLayout
        , FrameLayout contentContainer
        , CoordinatorLayout coordinatorLayout
        , Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contentContainer = contentContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }
    public abstract void setFullScreen(boolean fullScreen) ;
}
