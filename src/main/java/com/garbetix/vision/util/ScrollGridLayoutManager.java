/*
 * A GridLayoutManager whose vertical scrolling can be switched at runtime. After
 * setCanScrollVertically(false), canScrollVertically reports false, so the RecyclerView does not
 * scroll vertically until it is set back to true.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean verticalScrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }

    public void setCanScrollVertically(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }
}
