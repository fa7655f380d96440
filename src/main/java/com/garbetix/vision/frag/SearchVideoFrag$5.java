/*
 * Handles a failed official search: the hosting activity, which must be a BaseActivity, reports
 * the error, and then the official loading flag is cleared. updateEmptyView is not called here, so
 * the no-data hint keeps its current state.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class SearchVideoFrag$5 implements Response.ErrorListener {
    final SearchVideoFrag frag;

    SearchVideoFrag$5(SearchVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((BaseActivity) this.frag.getActivity()).handleVolleyError(error);
        this.frag.officialLoading = false;
    }
}
