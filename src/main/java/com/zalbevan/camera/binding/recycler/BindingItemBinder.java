/*
 * ItemBinder for MultiTypeAdapter that draws its rows through data binding. createViewHolder()
 * inflates getLayoutId() and wraps the binding in a BindingViewHolder, and bind() puts the item
 * into getBindingVariableId() on that binding.
 */
package com.zalbevan.camera.binding.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.multitype.ItemBinder;

public abstract class BindingItemBinder<T, VDB extends ViewDataBinding>
        extends ItemBinder<T, BindingViewHolder<VDB>> {

    @Override
    protected void bind(BindingViewHolder<VDB> holder, T item) {
        VDB binding = holder.getBinding();
        // A variable id of 0 or a null item skips setVariable(), so the binding keeps whatever
        // item it held before.
        if (getBindingVariableId() != 0 && item != null) {
            binding.setVariable(getBindingVariableId(), item);
        }
        // Runs even when no variable was set, flushing any other pending binding changes
        // immediately.
        binding.executePendingBindings();
    }

    @Override
    protected BindingViewHolder<VDB> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(getLayoutId(), parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        return new BindingViewHolder(itemView, binding);
    }

    protected abstract int getLayoutId();

    protected abstract int getBindingVariableId();


}
