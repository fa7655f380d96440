/*
 * Pull-to-refresh callback: runs a full reload from the first page, including the follow-user
 * lookups, and stops every video player.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

class ConcernFragment$2 implements SwipeRefreshLayout.OnRefreshListener {

    ConcernFragment$2(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        this.fragment.loadConcernList(true, true);
        JCVideoPlayer.releaseAllVideos();
    }

    final ConcernFragment fragment;
}
