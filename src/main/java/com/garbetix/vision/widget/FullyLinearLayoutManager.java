package com.garbetix.vision.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list shown in full inside an outer scroll view: a wrap_content RecyclerView measures
 * all its items, and the list does not scroll by itself, so the outer view takes every drag.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
