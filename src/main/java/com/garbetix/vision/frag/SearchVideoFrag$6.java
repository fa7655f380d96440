/*
 * Handles a finished official search: any returned videos are appended to the fragment's official
 * list, the shared adapter redraws, and the no-data hint is refreshed. A null response or empty
 * content adds nothing, but the loading flag is still cleared and the hint is still checked.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class SearchVideoFrag$6 implements BasicListRequest.ListResponseListener<Video> {
    final SearchVideoFrag frag;

    SearchVideoFrag$6(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onResponse(int what, BasicResponse<Video> response) {
        if (response != null) {
            List<Video> items = response.getContent();
            if (!AppUtils.isEmpty(items)) {
                // Appends rather than replaces. loadOfficialVideos(true) has already emptied the
                // list before the request was queued, so a fresh search starts from an empty list.
                this.frag.officialVideos.addAll(items);
            }
        }

        this.frag.adapter.notifyDataSetChanged();
        // Cleared before updateEmptyView, which returns early while either search is still marked
        // as loading.
        this.frag.officialLoading = false;
        this.frag.updateEmptyView();
    }
}
