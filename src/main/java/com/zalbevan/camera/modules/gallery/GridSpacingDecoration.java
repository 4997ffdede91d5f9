/*
 * Adds even horizontal gaps between cells of a GridLayoutManager grid, plus a top offset. Items
 * spanning the full row get no offsets, and neither do rows that directly follow such an item.
 */
package com.zalbevan.camera.modules.gallery;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int topOffset;
    private GridLayoutManager layoutManager;

    public GridSpacingDecoration(int spanCount, int spacing, int topOffset, GridLayoutManager layoutManager) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topOffset = topOffset;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        if (position < 0) return;

        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
        int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount); // item column

        // Items spanning the whole row, such as section headers, get no offsets at all.
        if (spanSize == spanCount) {
            return;
        }

        // Splitting the spacing by column keeps every cell the same width. With 3 spans and
        // spacing 12, columns 0, 1 and 2 get left 0, 4, 8 and right 8, 4, 0, so each gap between
        // cells sums to 12.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // The top offset needs all of the previous spanCount items to be single-span; a wider item
        // among them means this row starts right after a header. The first spanCount positions
        // never get one.
        int firstItemOfTheRow = Math.max(position - spanCount, 0);
        if (position >= spanCount) {
            for (int i = position - 1; i >= firstItemOfTheRow; i--) {
                if (layoutManager.getSpanSizeLookup().getSpanSize(i) != 1) return; // it's a wide item, no topOffset
            }
            outRect.top = topOffset;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
