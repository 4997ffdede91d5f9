/*
 * RecyclerView whose scrollToPosition centres the target item horizontally. An item that is
 * already laid out is reached with a smooth linear scroll. Any other item is reached with an
 * immediate jump estimated from the first child's width.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {

    /**
     * Refreshed on every size change; it is 0 before the first one.
     */
    private int viewWidth;
    private int viewHeight;

    Interpolator interpolator = new LinearInterpolator();

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);

    }


    private void initAttributes(AttributeSet attrs) {
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    @Override
    public void scrollToPosition(int position) {
        View targetView = getLayoutManager().findViewByPosition(position);
        if (targetView != null) {
            int left = targetView.getLeft();
            // Offset that puts the item's centre at the view's centre, e.g. view width 1000, item
            // left 700 and item width 200 give 700-500+100 = 300px to the right.
            int horizontal = left - viewWidth / 2 + targetView.getWidth() / 2;
            smoothScrollBy(horizontal, 0, interpolator);
        } else {
            View firstChildView = getChildAt(0);
            if (firstChildView == null) {
                return;
            }
            int firstPosition = getLayoutManager().getPosition(firstChildView);
            int divWidth = viewWidth - firstChildView.getWidth();
            // Assumes every item has the first child's width, e.g. first child at position 3, left
            // -50, width 200, target 10, view width 1000: -50 + 7*200 - 400 = 950px.
            int dis = firstChildView.getLeft() + (position - firstPosition) * firstChildView.getWidth() - (divWidth) / 2;
            scrollBy(dis, 0);
        }
    }

}
