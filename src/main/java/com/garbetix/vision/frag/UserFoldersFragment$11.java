/*
 * Reacts to a failed folder delete by hiding the activity's loading animation and handing the
 * error to the activity's shared Volley error handling. The folder list is left as it was.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class UserFoldersFragment$11 implements Response.ErrorListener {
    private final UserFoldersFragment fragment;

    UserFoldersFragment$11(UserFoldersFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) fragment.getActivity()).showLoadingGif(false);
        ((BaseActivity) fragment.getActivity()).handleVolleyError(error);
    }
}
