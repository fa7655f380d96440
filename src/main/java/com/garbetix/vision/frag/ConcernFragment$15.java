/*
 * Success handler for loadRecommendUser: stores the returned bean as recommendUser and hands it to
 * the adapter; a null response keeps the previous bean.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.RecommendUserBean;
import com.garbetix.vision.volley.BasicRequest;

class ConcernFragment$15 implements BasicRequest.ResponseListener<RecommendUserBean> {

    ConcernFragment$15(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int rspCode, RecommendUserBean response) {
        if (null != response) {
            this.fragment.recommendUser = response;
            this.fragment.userAdapter.setRecommendUser(this.fragment.recommendUser);
        }
    }

    final ConcernFragment fragment;
}
