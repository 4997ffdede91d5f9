/*
 * RecyclerView holder that carries the data binding made for its item view, so adapters and
 * binders can reach the generated binding directly instead of looking views up.
 */
package com.zalbevan.camera.binding.recycler;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private VDB binding;

    public BindingViewHolder(View itemView, VDB binding) {
        super(itemView);
        this.binding = binding;
    }

    public VDB getBinding() {
        return binding;
    }
}
