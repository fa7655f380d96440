/*
 * Load-more listener for TalkActivity. It fetches the next server page only when the launching
 * intent carried no "data" list; otherwise it reports false to the refresh helper at once.
 */
package com.garbetix.vision;

import com.garbetix.vision.loadmore.ILoadMoreListener;

import java.util.ArrayList;

class TalkActivity$2 implements ILoadMoreListener {
    private final TalkActivity activity;

    TalkActivity$2(final TalkActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onLoadMore() {
        ArrayList<com.garbetix.vision.model.Video> img_list = this.activity.getIntent().getParcelableArrayListExtra("data");
        if (img_list == null) {
            this.activity.loadVideoData(false);
        } else {
            this.activity.refreshHelper.onRefreshComplete(false);
        }
    }
}
