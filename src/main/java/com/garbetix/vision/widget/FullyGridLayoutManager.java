package com.garbetix.vision.widget;

import android.content.Context;

import com.garbetix.vision.util.ScrollGridLayoutManager;

/**
 * Grid shown in full inside an outer scroll view: a wrap_content RecyclerView measures all its
 * rows, and the grid does not scroll by itself, so the outer view takes every drag.
 */
public class FullyGridLayoutManager extends ScrollGridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setCanScrollVertically(false);
    }
}
