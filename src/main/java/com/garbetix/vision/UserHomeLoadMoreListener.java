/*
 * When the list asks for more, requests the next video page for the bound profile's id; does
 * nothing before a profile is bound.
 */
package com.garbetix.vision;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class UserHomeLoadMoreListener implements ILoadMoreListener {
    final UserHomeAct act;

    UserHomeLoadMoreListener(UserHomeAct act) {
        this.act = act;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (act.currentUser != null) {
            act.loadVideos(false, act.currentUser.getId());
        }
    }

}
