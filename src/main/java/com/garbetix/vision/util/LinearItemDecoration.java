/*
 * Adds item offsets for a linear RecyclerView, giving the leading edge gap only to the first item
 * so gaps between items are not doubled.
 */
package com.garbetix.vision.util;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    protected int spacing;
    protected int orientation;

    public LinearItemDecoration(int spacing) {
        this(spacing, LinearLayoutManager.VERTICAL);
    }

    public LinearItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Horizontal lists give every item top, right and bottom gaps and only position 0 a left
        // gap; any other orientation gives left, right and bottom gaps and only position 0 a top
        // gap. Three vertical items with spacing 8 thus get 8 above the first, 8 between each pair
        // and 8 below the last.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
