/*
 * Gives each RecyclerView item the same four offsets taken from the constructor, whatever its
 * position, so in a vertical list the gap between two neighbours is the bottom offset of one plus
 * the top offset of the next.
 */
package com.garbetix.vision.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OnlyLayoutDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset;
    private int topOffset;
    private int rightOffset;
    private int bottomOffset;

    public OnlyLayoutDecoration(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // These are assigned after the base call, so they replace whatever it put in outRect.
        outRect.left = leftOffset;
        outRect.top = topOffset;
        outRect.right = rightOffset;
        outRect.bottom = bottomOffset;
    }
}
