/*
 * RecyclerView decoration that sets each grid cell's insets from its adapter position and its
 * column. It splits spacing between neighbouring cells so that adjacent insets always add up to
 * exactly spacing, even after integer division.
 */
package com.cylezo.device.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：每列之间留 spacing 像素，行与行之间留 spacing 像素；includeEdge 为 true 时四周也留出间距。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Returning early leaves outRect as passed in, so a view without an adapter position gets
        // no spacing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes every item takes one span; e.g. position 4 with spanCount 3 is column 1.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30, so
            // every gap and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Top inset only on the first row; each row's bottom inset spaces it from the next.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example: 0/20, 10/10, 20/0, so the outer edges stay flush and each row after
            // the first gets a top inset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
