package com.zalbevan.camera.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds view holders for items of one registered class.
 */
public abstract class ItemBinder<T, V extends RecyclerView.ViewHolder> {
    /**
     * Set by MultiTypeAdapter each time it creates a holder through this binder; null before the
     * first one.
     */
    MultiTypeAdapter adapter;

    protected final MultiTypeAdapter getAdapter() {
        return adapter;
    }

    protected final int getPosition(RecyclerView.ViewHolder holder) {
        // Returns the live adapter position, or RecyclerView.NO_POSITION (-1) when the holder is
        // not bound.
        return holder.getAdapterPosition();
    }

    /**
     * Creates the view holder for items of this binder.
     */
    protected abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Called when this {@code ItemBinder} performance {@code Adapter#onBindViewHolder(ViewHolder, int)}
     *
     * @param holder Holder to bind to
     * @param item   The item to bind
     */
    protected abstract void bind(V holder, T item);

}
