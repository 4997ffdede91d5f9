/*
 * Forwards bound values to a RecyclerView: its layout manager, its fixed-size flag, and optionally
 * an item decoration alongside the layout manager.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBindingAdapter {

    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each call adds one more decoration without removing earlier ones, so binding this again
     * stacks decorations.
     */
    public static void setLayoutManagerWithDecoration(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    public static void setHasFixedSize(RecyclerView recyclerView, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }
}
