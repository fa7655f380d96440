/*
 * Handles a failed folder-list request: it hides the loading animation, tells the swipe helper the
 * refresh failed, and passes the error to the activity's handler.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class UserFoldersFragment$7 implements Response.ErrorListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$7(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) fragment.getActivity()).showLoadingGif(false);
        fragment.swipeRefreshHelper.onRefreshFailed();
        ((BaseActivity) fragment.getActivity()).handleVolleyError(error);
        // Clearing loadingData lets the next refresh or load-more through, since loadData ignores
        // calls while it is true.
        fragment.loadingData = false;
    }
}
