/*
 * Failure handler for unfollowUser; it forwards the error to handleError and leaves follow state
 * unchanged.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$20 implements Response.ErrorListener {

    ConcernFragment$20(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        this.fragment.handleError(error);
    }

    final ConcernFragment fragment;
}
