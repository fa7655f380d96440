/*
 * Adds item offsets for a grid RecyclerView so neighbouring cells share a single gap instead of
 * each contributing one.
 */
package com.garbetix.vision.util;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    protected int spacing;
    protected int spanCount;
    protected int orientation;

    public GridItemDecoration(int spacing, int spanCount) {
        this(spacing, spanCount, LinearLayoutManager.VERTICAL);
    }

    public GridItemDecoration(int spacing, int spanCount, int orientation) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only non-horizontal layouts get offsets; a horizontal one leaves outRect untouched. With
        // spanCount 3, positions 0, 3 and 6 get a left gap, positions 0 to 2 a top gap, and every
        // item a right and bottom gap. spanCount must be nonzero or the modulo throws
        // ArithmeticException.
        if (orientation != LinearLayoutManager.HORIZONTAL) {
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }

            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) < spanCount) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
