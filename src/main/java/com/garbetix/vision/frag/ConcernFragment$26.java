/*
 * Failure handler for sendComment: reports the error, then hides the comment bar and the keyboard.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConcernFragment$26 implements Response.ErrorListener {

    ConcernFragment$26(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        this.fragment.handleError(error);
        this.fragment.dismissCommentBar();
    }

    final ConcernFragment fragment;
}
