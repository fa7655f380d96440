/*
 * Load-more callback: requests the page at the current pageIndex and appends it, skipping the
 * follow-user lookups.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class ConcernFragment$3 implements ILoadMoreListener {

    ConcernFragment$3(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadMore() {
        this.fragment.loadConcernList(false, false);
    }

    final ConcernFragment fragment;
}
