/*
 * Failure handler for the feed request in loadConcernList: reports the error and stops the loading
 * animation and the spinner.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class ConcernFragment$16 implements Response.ErrorListener {

    ConcernFragment$16(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) this.fragment.getActivity()).handleVolleyError(error);
        ((BaseActivity) this.fragment.getActivity()).showLoadingGif(false);
        this.fragment.refreshLayout.setRefreshing(false);
        // Clearing loading lets the next refresh or load-more through; while it stays set,
        // loadConcernList returns early.
        this.fragment.loading = false;
    }

    final ConcernFragment fragment;
}
