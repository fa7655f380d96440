/*
 * Handles a failed favourites request by passing the error to the activity and clearing
 * loadingCollect so a later lazy load can ask again. collectRefreshNeeded stays set.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class UserFoldersFragment$9 implements Response.ErrorListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$9(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) fragment.getActivity()).handleVolleyError(error);
        fragment.loadingCollect = false;
    }
}
