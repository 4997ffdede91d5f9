/*
 * Adds horizontal gaps around the items of a RecyclerView row. Every item gets a small gap on both
 * sides, and the first and last items get a wider gap on their outer side.
 */
package com.zalbevan.camera.modules.home.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.CameraApp;

import common.util.DensityUtil;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both widths are converted from dp once, when the decoration is created: 8 dp at the ends and
     * 2 dp between items.
     */
    private int edgeSpacing = DensityUtil.dpToPx(CameraApp.getInstance(), 8);
    private int innerSpacing = DensityUtil.dpToPx(CameraApp.getInstance(), 2);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        outRect.left = outRect.right = innerSpacing;

        if (position == 0) {
            outRect.left = edgeSpacing;
        }

        // With only one item, both checks match, so it gets the edge gap on both sides.
        if (position == state.getItemCount() - 1) {
            outRect.right = edgeSpacing;
        }
    }
}
