/*
 * Merges one page of folders into the fragment's shared list, updates the paging state, and
 * redraws through the wrapper adapter. It also clears both the stale flag and the in-flight flag,
 * but only for a non-null response.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class UserFoldersFragment$8 implements BasicListRequest.ListResponseListener<VideoFolder> {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$8(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int requestCode, BasicResponse<VideoFolder> response) {
        if (response != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingGif(false);
            // Page 0 means a refresh, so the old list is dropped before the new page is added.
            if (fragment.pageIndex == 0) {
                fragment.folders.clear();
            }
            List<VideoFolder> list = response.getContent();
            if ((list != null) && (!list.isEmpty())) {
                // pageIndex advances only when the page had items, so after an empty page the same
                // page number is requested on the next load-more.
                fragment.pageIndex+=1;
                fragment.folders.addAll(list);
            }
            // The helper gets false once the list holds at least the server's total (for example
            // 45 of 45) and true while fewer are held (for example 40 of 45).
            if (fragment.folders.size() >= response.getTotalElements()) {
                fragment.swipeRefreshHelper.onRefreshComplete(false);
            } else {
                fragment.swipeRefreshHelper.onRefreshComplete(true);
            }
            fragment.loadMoreAdapter.notifyDataSetChanged();
            fragment.refreshNeeded = false;
            fragment.loadingData = false;
        }
    }
}
