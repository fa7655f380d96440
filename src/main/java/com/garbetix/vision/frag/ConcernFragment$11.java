/*
 * Success handler for loadFollowUsers: the returned users are only checked for emptiness to pick
 * the head-view layout, and then the feed itself is loaded.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.adapter.ConcernUserAdapter;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class ConcernFragment$11 implements BasicListRequest.ListResponseListener<User> {

    ConcernFragment$11(ConcernFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public void onResponse(int rspCode, BasicResponse<User> response) {
        // A null response stops the chain here, without a feed request.
        if (null != response) {
            List<User> contents = response.getContent();
            if (null != contents && !contents.isEmpty()) {
                //显示关注的用户列表
                this.fragment.userAdapter.setType(ConcernUserAdapter.Type.Attention);
                // cancelFollow false makes loadConcernList skip the follow-user branch, so this
                // call resets to page 0 and fetches the feed instead of starting the chain again.
                this.fragment.loadConcernList(refresh, false);
            } else {
                // Nothing followed yet: fetch a recommended user to show, switch to the
                // NoAttention layout, and still load the feed.
                this.fragment.loadRecommendUser();
                this.fragment.userAdapter.setType(ConcernUserAdapter.Type.NoAttention);
                this.fragment.loadConcernList(refresh, false);
            }
        }
    }

    final ConcernFragment fragment;
    final boolean refresh;
}
