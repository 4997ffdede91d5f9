package com.zalbevan.camera.selection;

import com.zalbevan.camera.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps the selected positions of an adapter. Single mode holds at most one; a position is only
 * selected when the callback allows it. Each changed row is notified.
 */
public class SelectionHelper {

    public interface SelectionCallback {
        boolean canSelect(int position);
    }

    private final SelectionMode mode;
    private final MultiTypeAdapter adapter;
    private final SelectionCallback callback;
    private final HashSet<Integer> selected = new HashSet<>();

    public SelectionHelper(SelectionMode mode, MultiTypeAdapter adapter, SelectionCallback callback) {
        this.mode = mode;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void clear() {
        List<Integer> old = new ArrayList<>(selected);
        selected.clear();
        for (Integer position : old) {
            adapter.notifyItemChanged(position);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectedItems() {
        List<T> items = new ArrayList<>();
        List<?> all = adapter.getItems();
        for (int position = 0; all != null && position < all.size(); position++) {
            if (selected.contains(position)) {
                items.add((T) all.get(position));
            }
        }
        return items;
    }

    public HashSet<Integer> getSelectedPositions() {
        return selected;
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    /** Returns whether the state of the position changed. */
    public boolean setSelected(int position, boolean select) {
        if (!select) {
            if (selected.remove(position)) {
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        }
        if (selected.contains(position) || !callback.canSelect(position)) {
            return false;
        }
        if (mode == SelectionMode.Single) {
            clear();
        }
        selected.add(position);
        adapter.notifyItemChanged(position);
        return true;
    }

    /** Both ends included, in either order. */
    public void setRangeSelected(int start, int end, boolean select) {
        for (int position = Math.min(start, end); position <= Math.max(start, end); position++) {
            setSelected(position, select);
        }
    }

    /** Returns whether the position is selected afterwards. */
    public boolean toggle(int position) {
        setSelected(position, !isSelected(position));
        return isSelected(position);
    }

    /** Selects every selectable position; in Single mode only the first one. */
    public void selectAll() {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if ((setSelected(position, true) || isSelected(position)) && mode == SelectionMode.Single) {
                return;
            }
        }
    }
}
