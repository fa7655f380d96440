/*
 * Failure handler for followUser; it forwards the error to handleError and changes no follow
 * state.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$18 implements Response.ErrorListener {

    ConcernFragment$18(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        this.fragment.handleError(error);
    }

    final ConcernFragment fragment;
}
