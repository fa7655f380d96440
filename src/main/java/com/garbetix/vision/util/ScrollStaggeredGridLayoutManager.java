/*
 * A StaggeredGridLayoutManager whose vertical scrolling can be switched at runtime. After
 * setScrollEnabled(false), canScrollVertically reports false, so the RecyclerView stops scrolling
 * vertically until it is re-enabled.
 */
package com.garbetix.vision.util;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class ScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private boolean verticalScrollEnabled = true;

    public ScrollStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }
}
