/*
 * Adds selection and diff-based list updates to MultiTypeAdapter by delegation. A SelectionHelper
 * tracks selected positions and asks canSelect before a selection is made. A ListDiffer applies
 * new lists using areItemsTheSame and areContentsTheSame. Subclasses must implement canSelect and
 * may override the two comparisons.
 */
package com.zalbevan.camera.selection;

import com.zalbevan.camera.diff.ListDiffer;
import com.zalbevan.camera.multitype.MultiTypeAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * 支持选择的列表
 */
public abstract class SelectableList extends MultiTypeAdapter {

    private SelectionHelper selection;
    private ListDiffer diffHelper;

    /**
     * Defaults to 0 types and Multiple selection.
     */
    public SelectableList(List<?> items) {
        this(items, 0);
    }

    public SelectableList(List<?> items, int totalTypes) {
        this(items, totalTypes, SelectionMode.Multiple);
    }

    public SelectableList(List<?> items, int totalTypes, SelectionMode selectionMode) {
        super(items, totalTypes);
        // The callback forwards to the subclass's canSelect, so the helper consults the current
        // subclass rule on each check.
        selection = new SelectionHelper(selectionMode, this, new SelectionHelper.SelectionCallback() {

            @Override
            public boolean canSelect(int position) {
                return SelectableList.this.canSelect(position);
            }
        });
        diffHelper = new ListDiffer(this, new ListDiffer.DiffCallback() {

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return SelectableList.this.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return SelectableList.this.areContentsTheSame(oldItem, newItem);
            }
        });
    }


    public abstract boolean canSelect(int position);

    /**
     * Both comparison defaults return false, so the differ is never told that an old and a new
     * item match, in identity or content, until a subclass overrides them.
     */
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return false;
    }

    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return false;
    }

    public void clearSelection() {
        selection.clear();
    }

    public int getSelectedCount() {
        return selection.getSelectedCount();
    }

    public <T> List<T> getSelectedItems() {
        return selection.getSelectedItems();
    }

    public HashSet<Integer> getSelectedPositions() {
        return selection.getSelectedPositions();
    }

    public boolean isPositionSelected(int position) {
        return selection.isSelected(position);
    }

    /**
     * Goes through the ListDiffer, which holds this adapter, instead of replacing the items
     * directly.
     */
    public void setItems2(List<?> items) {
        diffHelper.submitList(items);
    }

    public boolean setPositionSelected(int position, boolean selected) {
        return selection.setSelected(position, selected);
    }

    public void setRangeSelected(int startPosition, int endPosition, boolean selected) {
        selection.setRangeSelected(startPosition, endPosition, selected);
    }

    public boolean toggleSelection(int position) {
        return selection.toggle(position);
    }

    public void selectAll() {
        selection.selectAll();
    }

}
