/*
 * Applies one page of timeline entries to the user home list. It converts the entries to rows,
 * decides whether more pages remain and toggles the empty state.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.TravelVideos;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class VideosResponseListener implements BasicListRequest.ListResponseListener<TravelVideos> {
    final UserHomeAct act;

    VideosResponseListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onResponse(int status, BasicResponse<TravelVideos> response) {

        act.showLoadingGif(false);

        // Page 0 means a refresh, so the old rows are removed before the new ones are added.
        if (act.page == 0) {
            act.products.clear();
        }

        if (response != null) {
            List<TravelVideos> list = response.getContent();
            if (list != null && !list.isEmpty()) {
                act.page += 1;

                act.products.addAll(act.convertVideos(response.getContent()));
            }

            // More pages remain while fewer rows are held than getTotalElements. For example, 40
            // rows of 45 passes true and 45 of 45 passes false.
            if (act.products.size() >= response.getTotalElements()) {
                act.refreshHelper.onRefreshComplete(false);
            } else {
                act.refreshHelper.onRefreshComplete(true);
            }

            act.showEmptyState(act.products.isEmpty());

        }

        act.loadMoreAdapter.notifyDataSetChanged();
        // Cleared last, so the next load-more can start.
        act.loading = false;
    }
}
