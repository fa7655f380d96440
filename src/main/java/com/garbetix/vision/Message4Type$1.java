/*
 * Load-more listener that fetches nothing; each load-more request is at once reported to the
 * helper as complete, with true.
 */
package com.garbetix.vision;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class Message4Type$1 implements ILoadMoreListener {
        final Message4Type activity;

        Message4Type$1(Message4Type activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadMoreHelper.onRefreshComplete(true);
        }
}
