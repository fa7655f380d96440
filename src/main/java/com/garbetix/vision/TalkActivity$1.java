/*
 * Pull-to-refresh listener for TalkActivity that loads nothing. Each refresh only turns the swipe
 * layout's spinner back off.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;

class TalkActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final TalkActivity activity;

    TalkActivity$1(final TalkActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
