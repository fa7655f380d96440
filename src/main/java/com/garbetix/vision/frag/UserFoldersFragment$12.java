/*
 * Completes a successful folder delete. It hides the loading animation, shows a success toast,
 * removes the folder picked from the menu from the shared list, redraws through the wrapper
 * adapter, and then posts an action_video_changed event.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class UserFoldersFragment$12 implements BasicRequest.ResponseListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$12(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int requestCode, Object result) {
        ((BaseActivity) fragment.getActivity()).showLoadingGif(false);
        AppUtils.showToast(fragment.getContext(), R.string.delete_success);
        // The removal depends on fragment.folder still holding the folder chosen in onMenuClick.
        fragment.folders.remove(fragment.folder);
        fragment.loadMoreAdapter.notifyDataSetChanged();
        // The posted string reaches onEvent, which marks the list stale when the shown user is the
        // signed-in one.
        EventBus.getDefault().post("action_video_changed");
    }
}
