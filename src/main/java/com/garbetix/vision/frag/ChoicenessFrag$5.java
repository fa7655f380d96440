/*
 * Applies a page of videos to ChoicenessFrag, updating the page counter, the list, the no-data
 * view and whether more pages may load.
 */
package com.garbetix.vision.frag;

import android.view.View;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class ChoicenessFrag$5 implements BasicListRequest.ListResponseListener<Video> {
    final ChoicenessFrag frag;

    ChoicenessFrag$5(ChoicenessFrag frag){
        this.frag = frag;
    }
    @Override
    public void onResponse(int statusCode, BasicResponse<Video> response) {
        if (response == null) return;
        ((BaseActivity) frag.getActivity()).showLoadingGif(false);
        // The list is cleared only when the response arrives, so the old items stay visible during
        // a refresh.
        if (frag.page == 0) frag.videos.clear();
        List<Video> list = response.getContent();
        // An empty page shows the no-data view only on the first page. Either way it ends with
        // onRefreshComplete(false) and leaves page unchanged.
        if (list == null || list.isEmpty()) {
            if (frag.page == 0)
                frag.noDataView.setVisibility(View.VISIBLE);
            frag.noDataView.setText("暂无数据");
            frag.refreshHelper.onRefreshComplete(false);
        } else {
            frag.page++;
            frag.videos.addAll(list);
            // For example, with 25 in total and 10 per page, onRefreshComplete gets true after
            // pages 0 and 1 (10 and 20 loaded) and false after page 2 (25 loaded).
            if (frag.videos.size() >= response.getTotalElements()) {
                frag.refreshHelper.onRefreshComplete(false);
            } else frag.refreshHelper.onRefreshComplete(true);
            frag.noDataView.setVisibility(View.GONE);
        }
        frag.loadMoreAdapter.notifyDataSetChanged();
    }
}
