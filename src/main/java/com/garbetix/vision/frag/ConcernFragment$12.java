/*
 * Failure handler for loadRecommendFollowUsers; it does nothing, so followUsers keeps what it held
 * before.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$12 implements Response.ErrorListener {

    ConcernFragment$12(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
    }

    final ConcernFragment fragment;
}
