/*
 * Spaces items in a five-column grid. Each side of an item gets half the column spacing and its
 * top gets half the row spacing, so two neighbours together make a full gap.
 */
package com.zalbevan.camera.modules.home.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int rowSpacing;
    private int bottomSpacing;

    public GridSpacingDecoration(int spacing, int rowSpacing, int bottomSpacing) {
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;

        outRect.top = rowSpacing / 2;

        // items in the last row of five columns get the bottom spacing
        if (position / 5 == (state.getItemCount() - 1) / 5) {
            // For 12 items, positions 10 and 11 give 10/5 = 2 = 11/5, so both get bottomSpacing,
            // while position 9 is in row 1 and gets half the row spacing.
            outRect.bottom = bottomSpacing;
        } else {
            outRect.bottom = rowSpacing / 2;
        }
    }
}
