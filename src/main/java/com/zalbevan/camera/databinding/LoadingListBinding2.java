/*
 * Abstract data-binding base that exposes a LoadingLayout and a RecyclerView from one inflated
 * layout as public final fields, with no layout variables.
 */
package com.zalbevan.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.widgets.LoadingLayout;

public abstract class LoadingListBinding2 extends ViewDataBinding {

    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Both views are stored after ViewDataBinding is initialised and cannot be reassigned; index
     * is ViewDataBinding's observed-field count.
     */
    protected LoadingListBinding2(Object component, View root, int index
            , LoadingLayout loadingLayout
            , RecyclerView recyclerView
                                   ) {
        super(component, root, index);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }

}
