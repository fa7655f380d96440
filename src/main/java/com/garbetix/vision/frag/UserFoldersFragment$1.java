/*
 * Handles a pull-to-refresh gesture by asking the fragment to reload its folder list from the
 * first page.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;

class UserFoldersFragment$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$1(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.loadData(true);
    }
}
