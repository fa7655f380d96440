/*
 * When the profile request fails, marks the refresh as failed, passes the error to the shared
 * handler and hides the loading indicator.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements Response.ErrorListener {
    final UserHomeAct act;

    UserInfoErrorListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        act.refreshHelper.onRefreshFailed();
        act.handleVolleyError(error);
        act.showLoadingGif(false);
    }
}
