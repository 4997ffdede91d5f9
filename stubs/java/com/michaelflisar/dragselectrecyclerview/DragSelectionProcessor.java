// Stand-in for DragSelectRecyclerView's selection processor (JitPack only; see
// DragSelectTouchListener). It turns the drag ranges into selection updates for the handler.
// Simple: the range is selected. FirstItemDependent: the range takes the opposite of the first
// item's state before the drag; positions that leave the range get their state from before back.
package com.michaelflisar.dragselectrecyclerview;

import java.util.HashSet;
import java.util.Set;

public class DragSelectionProcessor implements DragSelectTouchListener.OnAdvancedDragSelectListener {

    public enum Mode {
        Simple,
        FirstItemDependent
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler handler;
    private Mode mode = Mode.Simple;
    private Set<Integer> original = new HashSet<>();
    private boolean firstWasSelected;

    public DragSelectionProcessor(ISelectionHandler handler) {
        this.handler = handler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        original = new HashSet<>(handler.getSelection());
        firstWasSelected = original.contains(start);
        handler.updateSelection(start, start, mode == Mode.Simple || !firstWasSelected, true);
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        for (int position = start; position <= end; position++) {
            boolean selected;
            if (!isSelected) {
                selected = mode != Mode.Simple && original.contains(position);
            } else {
                selected = mode == Mode.Simple || !firstWasSelected;
            }
            handler.updateSelection(position, position, selected, false);
        }
    }

    @Override
    public void onSelectionFinished(int end) {
    }
}
