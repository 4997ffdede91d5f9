// Stand-in for DragSelectRecyclerView (com.github.MFlisar:DragSelectRecyclerView, served on JitPack
// only): after startDragSelection(position) (from a long press), moving the finger over the list
// grows or shrinks the range from that position, and each change goes to the select listener.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public interface OnAdvancedDragSelectListener extends OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);
    }

    private OnDragSelectListener listener;
    private boolean active;
    private int start;
    private int end;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void startDragSelection(int position) {
        if (position == RecyclerView.NO_POSITION || listener == null) {
            return;
        }
        active = true;
        start = end = position;
        if (listener instanceof OnAdvancedDragSelectListener) {
            ((OnAdvancedDragSelectListener) listener).onSelectionStarted(position);
        } else {
            listener.onSelectChange(position, position, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (active && (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            finish();
            return false;
        }
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            // Here only a finger moving over items changes the range, while the library also
            // scrolls the list when the finger nears its top or bottom edge.
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != end) {
                    moveTo(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                break;
            default:
                break;
        }
    }

    /** Reports the positions that joined the range as selected and those that left it as not. */
    private void moveTo(int position) {
        int oldLow = Math.min(start, end), oldHigh = Math.max(start, end);
        int newLow = Math.min(start, position), newHigh = Math.max(start, position);
        if (newLow < oldLow) {
            listener.onSelectChange(newLow, oldLow - 1, true);
        } else if (newLow > oldLow) {
            listener.onSelectChange(oldLow, newLow - 1, false);
        }
        if (newHigh > oldHigh) {
            listener.onSelectChange(oldHigh + 1, newHigh, true);
        } else if (newHigh < oldHigh) {
            listener.onSelectChange(newHigh + 1, oldHigh, false);
        }
        end = position;
    }

    private void finish() {
        if (active && listener instanceof OnAdvancedDragSelectListener) {
            ((OnAdvancedDragSelectListener) listener).onSelectionFinished(end);
        }
        active = false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
