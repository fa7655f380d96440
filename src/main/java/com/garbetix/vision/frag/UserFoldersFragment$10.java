/*
 * Handles the reply to the favourites request, which asks for one item. It records the total
 * favourite count. When a first video came back, it stores that video as the cover, passes the
 * video and the count to the folder adapter, and redraws. The loading flag is cleared whatever the
 * outcome, so a later load can start.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class UserFoldersFragment$10 implements BasicListRequest.ListResponseListener<Video> {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$10(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int requestCode, BasicResponse<Video> response) {
        if (response != null) {
            List<Video> list = response.getContent();
            this.fragment.collectCount = response.getTotalElements();
            if ((list != null) && (!list.isEmpty())) {
                this.fragment.collectVideo = list.get(0);
                fragment.adapter.setCollect(fragment.collectVideo, this.fragment.collectCount);
                fragment.loadMoreAdapter.notifyDataSetChanged();
            }
            // The stale flag is cleared only for a non-null response, so a null reply leaves
            // collectRefreshNeeded set and the next lazy load tries again.
            this.fragment.collectRefreshNeeded = false;
        }
        this.fragment.loadingCollect = false;
    }
}
