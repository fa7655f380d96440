/*
 * When a video page fails, reports the failed refresh and the error, hides the loading indicator
 * and clears loading so later pages can be requested.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideosErrorListener implements Response.ErrorListener {
    final UserHomeAct act;

    VideosErrorListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        act.refreshHelper.onRefreshFailed();
        act.handleVolleyError(error);
        act.showLoadingGif(false);
        act.loading = false;
    }
}
