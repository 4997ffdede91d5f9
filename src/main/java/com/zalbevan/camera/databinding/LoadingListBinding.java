/*
 * Abstract binding base exposing a loading layout and a RecyclerView from one layout. Its
 * constructor forwards the component, root and field count to ViewDataBinding and stores both
 * views as public final fields.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class LoadingListBinding extends ViewDataBinding {
    public final LoadingLayout loadingLayout;
    public final RecyclerView listView;

    protected LoadingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LoadingLayout loadingLayout, RecyclerView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingLayout = loadingLayout;
        this.listView = listView;
    }

}
