/*
 * Failure handler for the followed-users check in loadFollowUsers: reports the error through the
 * hosting BaseActivity and hides both the loading animation and the refresh spinner.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.adapter.ConcernUserAdapter;

class ConcernFragment$10 implements Response.ErrorListener {

    ConcernFragment$10(ConcernFragment fragment) {
        this.fragment = fragment;
    }

    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) this.fragment.getActivity()).handleVolleyError(error);
        ((BaseActivity) this.fragment.getActivity()).showLoadingGif(false);
        this.fragment.refreshLayout.setRefreshing(false);
        // Falls back to the Attention layout; no feed request follows, because only the success
        // handler calls loadConcernList.
        this.fragment.userAdapter.setType(ConcernUserAdapter.Type.Attention);
    }

    final ConcernFragment fragment;
}
