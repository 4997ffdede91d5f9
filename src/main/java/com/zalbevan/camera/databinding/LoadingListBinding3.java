/*
 * Base binding holding a LoadingLayout and a RecyclerView. The constructor stores both, and no
 * variables or setters are declared, so subclasses only decide how the views are found and
 * rebound.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class LoadingListBinding3 extends ViewDataBinding {
    public final LoadingLayout loadingLayout;

    public final RecyclerView musicList;

    protected LoadingListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                  LoadingLayout loadingLayout,
                                  RecyclerView musicList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.musicList = musicList;
    }
}
