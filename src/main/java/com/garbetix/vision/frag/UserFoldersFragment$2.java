/*
 * Handles the load-more signal by fetching the next page of folders, keeping the current page
 * index and list.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class UserFoldersFragment$2 implements ILoadMoreListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$2(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadMore() {
        fragment.loadData(false);
    }
}
