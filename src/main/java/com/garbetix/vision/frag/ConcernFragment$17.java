/*
 * Success handler for the feed request: appends the page to concernModels, advances pageIndex, and
 * tells refreshHelper whether the list has reached the server total.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.volley.BasicListRequest;

class ConcernFragment$17 implements BasicListRequest.ListResponseListener<ConcernModel> {

    ConcernFragment$17(ConcernFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public void onResponse(int rspCode, BasicResponse<ConcernModel> response) {
        ((BaseActivity) this.fragment.getActivity()).showLoadingGif(false);
        // Clearing happens before the null check, so a refresh whose response has no content
        // leaves the list empty.
        if (this.refresh) {
            this.fragment.concernModels.clear();
        }
        if (null != response && null != response.getContent()) {
            this.fragment.pageIndex = 1 + this.fragment.pageIndex;
            this.fragment.concernModels.addAll(response.getContent());
            // With 45 total and 20 per page: after two pages 40 < 45 passes true; after the third,
            // 45 >= 45 passes false.
            if (this.fragment.concernModels.size() >= response.getTotalElements()) {
                this.fragment.refreshHelper.onRefreshComplete(false);
            } else {
                this.fragment.refreshHelper.onRefreshComplete(true);
            }
        }
        this.fragment.loadMoreAdapter.notifyDataSetChanged();
        // Reset last, so the guard in loadConcernList admits the next page only after this one is
        // in.
        this.fragment.loading = false;
    }

    final ConcernFragment fragment;
    final boolean refresh;
}
