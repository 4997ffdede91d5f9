/*
 * Supplies the layout managers and row divider that binding expressions give a RecyclerView. The
 * two manager factories never reverse the layout. The divider works out its thickness and paint
 * once. getItemOffsets then reserves space around each row, and onDraw paints into that same
 * space, both using the same test on the row's position and the item count.
 */
package com.zalbevan.camera.mvvm.bindingadapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout managers and decorations for binding expressions.
 */
public class RecyclerViewHelper {

    public static RecyclerView.LayoutManager linearLayoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    public static RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount, int orientation) {
        return new GridLayoutManager(context, spanCount, orientation, false);
    }

    /**
     * A hairline between the rows of a vertical list, and optionally above the first row and below
     * the last.
     */
    public static RecyclerView.ItemDecoration listSectionDividerDecoration(Context context, final boolean showTop, final boolean showBottom) {
        // Half the screen density, rounded, and at least one pixel: density 3.0 gives round(1.5) =
        // 2 px, density 1.0 gives 1 px, and density 0.75 gives round(0.375) = 0, which is raised
        // to 1.
        final int height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        final Paint paint = new Paint();
        paint.setColor(0x1f000000);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                // Every row but the last gets the gap below it, and the last row only with
                // showBottom. Only the first row can get a gap above, and only with showTop.
                outRect.set(0, position == 0 && showTop ? height : 0, 0, position < last || showBottom ? height : 0);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                int last = state.getItemCount() - 1;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (position == 0 && showTop) {
                        // Fills the top gap reserved in getItemOffsets, which lies just above the
                        // child's top edge.
                        canvas.drawRect(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop(), paint);
                    }
                    // Must match the bottom test in getItemOffsets; otherwise the line would be
                    // drawn over the next row instead of into the reserved gap.
                    if (position < last || showBottom) {
                        canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                    }
                }
            }
        };
    }
}
