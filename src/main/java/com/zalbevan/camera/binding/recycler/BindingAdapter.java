/*
 * Base RecyclerView adapter for a single list whose rows are drawn through data binding.
 * Subclasses supply the layout for each view type and the binding variable id.
 * onCreateViewHolder() inflates the layout and binds it, and onBindViewHolder() puts the item into
 * that variable and runs the binding at once. The adapter keeps its own list, which addItems() and
 * replaceItems() change, sending notifyDataSetChanged() only when asked.
 */
package com.zalbevan.camera.binding.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingAdapter<D> extends RecyclerView.Adapter<BindingViewHolder> {

    /**
     * Owned by the adapter; addItems() copies the elements in, so later changes to the caller's
     * list are not seen here.
     */
    private List<D> items = new ArrayList<>();

    protected LayoutInflater inflater;

    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With refresh false the caller must notify the adapter itself; passing a null list throws
     * NullPointerException from addAll().
     */
    public void addItems(List<D> items, boolean refresh) {
        this.items.addAll(items);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public D getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract int getBindingVariableId();

    @Override
    public void onBindViewHolder(final BindingViewHolder holder, final int position) {
        D item = getItem(position);
        // executePendingBindings() applies the new item right away, so the recycled row does not
        // show the previous item for a frame.
        holder.getBinding().setVariable(getBindingVariableId(), item);
        holder.getBinding().executePendingBindings();
        // With no listener, rows get no click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(getItemLayoutId(viewType), parent, false);
        // The item layout must be a data-binding layout for bind() to produce the binding the
        // holder carries.
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        return new BindingViewHolder(itemView, binding);
    }

    /**
     * Clears first, so the list holds only the new items; the refresh flag is passed through
     * unchanged.
     */
    public void replaceItems(List<D> items, boolean refresh) {
        this.items.clear();
        addItems(items, refresh);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
