/*
 * Adds a fixed top gap above each list row except the one at adapter position 0, which stays flush
 * with the top.
 */
package com.zalbevan.camera.modules.banner;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing = 0;

  public SpaceItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // A view with no adapter position gets a negative value here and so receives no gap.
    if (parent.getChildAdapterPosition(view) != 0)
      outRect.top = parent.getChildAdapterPosition(view) > 0 ? spacing : 0;
  }


}
