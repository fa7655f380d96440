package com.garbetix.vision.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid shown in full inside an outer scroll view: a wrap_content RecyclerView measures all its
 * rows, and the grid does not scroll by itself, so the outer view takes every drag.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
