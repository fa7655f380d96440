/*
 * Failure handler for loadRecommendUser; it passes the error to handleError and leaves
 * recommendUser unchanged.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$14 implements Response.ErrorListener {

    ConcernFragment$14(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        this.fragment.handleError(error);
    }

    final ConcernFragment fragment;
}
