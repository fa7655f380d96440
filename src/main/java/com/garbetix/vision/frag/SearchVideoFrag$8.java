/*
 * Handles a finished community search: it closes the loading dialog, appends any returned videos
 * to the community list, redraws the shared adapter, and refreshes the no-data hint. That hint
 * only changes once the official search has also finished.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class SearchVideoFrag$8 implements BasicListRequest.ListResponseListener<Video> {
    final SearchVideoFrag frag;

    SearchVideoFrag$8(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onResponse(int what, BasicResponse<Video> response) {
        // The dialog is closed first, so it goes away even when the response is null.
        this.frag.dismissDialog();
        if (response != null) {
            List<Video> items = response.getContent();
            if (!AppUtils.isEmpty(items)) {
                this.frag.userVideos.addAll(items);
            }
        }

        this.frag.adapter.notifyDataSetChanged();
        // Must be cleared before updateEmptyView, or the empty hint would never be updated.
        this.frag.userLoading = false;
        this.frag.updateEmptyView();
    }
}
