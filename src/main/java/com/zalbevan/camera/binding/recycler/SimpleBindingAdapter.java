/*
 * BindingAdapter that uses one fixed layout and one binding variable for every row, whatever the
 * view type, and takes its first items in the constructor.
 */
package com.zalbevan.camera.binding.recycler;

import java.util.List;

public class SimpleBindingAdapter<D> extends BindingAdapter {

    private int layoutId;

    private int variableId;

    public SimpleBindingAdapter(int layoutId, int variableId, List<D> items) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        // refresh is false because no RecyclerView observes the adapter yet while it is being
        // built.
        replaceItems(items, false);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public int getBindingVariableId() {
        return variableId;
    }
}
