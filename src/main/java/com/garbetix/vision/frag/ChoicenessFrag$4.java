package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

/**
 * Error listener for the ChoicenessFrag list request. It ends the refresh or load-more state,
 * hands the error to the host BaseActivity and hides its loading animation.
 */
class ChoicenessFrag$4 implements Response.ErrorListener {
    final ChoicenessFrag frag;

    ChoicenessFrag$4(ChoicenessFrag frag){
        this.frag = frag;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        frag.refreshHelper.onRefreshFailed();
        ((BaseActivity) frag.getActivity()).handleVolleyError(error);
        ((BaseActivity) frag.getActivity()).showLoadingGif(false);
    }
}
