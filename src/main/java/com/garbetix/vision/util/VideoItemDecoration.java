/*
 * Adds spacing around RecyclerView grid items. The outer columns get full spacing on their outer
 * edge and spacing/spanCount on the inner edge, while middle columns get spacing/spanCount on both
 * sides. Every item gets spacing below, and only the first row also gets spacing above.
 */
package com.garbetix.vision.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    protected int spacing;
    protected int spanCount;

    public VideoItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // The column is position % spanCount, which assumes each item takes one span. With spacing
        // 30 and spanCount 3, left and right are 30/10 for the first column, 10/10 for the middle
        // and 10/30 for the last. With spanCount 1 this first branch always applies, giving 30 on
        // both sides.
        if (position % spanCount == 0) {
            // 最左边一个
            outRect.left = spacing;
            // Integer division truncates, so spacing 10 with spanCount 3 gives 3 pixels.
            outRect.right = spacing / spanCount;
        } else if (position % spanCount == spanCount - 1) {
            // 最右边一个
            outRect.left = spacing / spanCount;
            outRect.right = spacing;
        } else {
            outRect.left = spacing / spanCount;
            outRect.right = spacing / spanCount;
        }

        outRect.bottom = spacing;
        // Positions below spanCount form the first row; for example, with spanCount 3, positions 0
        // to 2 get a top gap.
        if (position < spanCount) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }

    }
}
