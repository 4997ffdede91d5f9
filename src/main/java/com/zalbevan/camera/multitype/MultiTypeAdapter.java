/*
 * RecyclerView adapter for lists of mixed item types. Each ItemBinder is registered against a
 * class in a TypePool, and the pool index of that class is the view type. getItemViewType()
 * resolves an item's class, through the optional ItemTypeResolver or else its own getClass(), and
 * returns that index; onCreateViewHolder() picks the binder by index, and onBindViewHolder() looks
 * it up again to bind the unwrapped item. The adapter also implements TypePool by delegating to
 * its pool, and acts as the default resolver.
 */
package com.zalbevan.camera.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTypeResolver, TypePool {

    protected LayoutInflater inflater;

    /**
     * 这里最好是在数据层调用DiffUtil,然后再调用{@link #assignItems(List)}
     */
    protected List<?> items;

    /**
     * Registration order sets the view type numbers.
     */
    protected TypePool typePool;

    /**
     * When null, the adapter's own resolveClass() and unwrapItem() are used.
     */
    private ItemTypeResolver typeResolver;

    public MultiTypeAdapter(List<?> items) {
        this(items, new TypePoolImpl(), null);
    }

    public MultiTypeAdapter(List<?> items, int initialCapacity) {
        this(items, new TypePoolImpl(initialCapacity), null);
    }

    public MultiTypeAdapter(List<?> items, TypePool pool, ItemTypeResolver typeResolver) {
        // Copies the given list; a null list throws NullPointerException from the ArrayList
        // constructor.
        this.items = new ArrayList<>(items);
        this.typePool = pool;
        this.typeResolver = typeResolver;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int indexOf(Class<?> clazz) throws UnregisteredTypeException {
        //Search in  classes
        int position = typePool.indexOf(clazz);
        // A class with no registered match (nor a registered supertype) has no binder.
        if (position >= 0) {
            return position;
        } else {
            // Unchecked at compile time, so it surfaces from getItemViewType() or
            // onBindViewHolder() while the list is being shown.
            throw new UnregisteredTypeException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ItemBinder getBinderAt(int index) {
        return typePool.getBinderAt(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends ItemBinder> T getBinderFor(Class<?> clazz) {
        return (T) getBinderAt(indexOf(clazz));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(Class<?> clazz, ItemBinder binder) {
        typePool.register(clazz, binder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class resolveClass(Object item) {
        // Default: an item's runtime class, which TypePoolImpl may match to a registered
        // supertype.
        return item.getClass();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object unwrapItem(Object item) {
        return item;
    }

    Class resolveItemClass(Object item) {
        if (typeResolver != null) {
            return typeResolver.resolveClass(item);
        }
        return resolveClass(item);
    }

    @Override
    public int getItemCount() {
        // items is null after assignItems(null), which gives an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item != null) {
            Class<?> clazz = resolveItemClass(item);
            return indexOf(clazz);
        }
        // A null item gets view type 0, the first registered binder, and onBindViewHolder() skips
        // binding it.
        return 0;
    }

    Object getItemValue(Object item) {
        if (typeResolver != null) {
            return typeResolver.unwrapItem(item);
        }
        return unwrapItem(item);
    }

    /**
     * Returns the live list, not a copy; ListDiffer reads it as the old list.
     */
    public List<?> getItems() {
        return items;
    }

    public Object getItemAt(int pos) {
        return items.get(pos);
    }

    /**
     * Copy {@code items} and call {@link #notifyDataSetChanged()}
     *
     * @param items    New data set
     */
    public void setItems(List<?> items) {
        // Unlike assignItems(), this copies the list and refreshes everything.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Just assign the {@code items} as the dispatchers.
     * Please call this method after you submit the items to DiffUtil.
     */
    public void assignItems(List<?> items) {
        // Stores the reference without copying or notifying; the caller must dispatch the change
        // events itself.
        this.items = items;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item != null) {
            // The class-to-binder lookup runs again on every bind.
            ItemBinder itemViewBinder = getBinderFor(resolveItemClass(item));
            itemViewBinder.bind(holder, getItemValue(item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // viewType is the pool index returned by getItemViewType().
        ItemBinder itemViewBinder = getBinderAt(viewType);
        // A binder's adapter field is set only here, so getAdapter() returns null until a holder
        // has been created for that binder.
        itemViewBinder.adapter = this;
        return itemViewBinder.createViewHolder(inflater, parent);
    }
}
