/*
 * Routes a failed follow request's Volley error to the owning user home screen's shared error
 * handling.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FollowErrorListener implements Response.ErrorListener {
    final UserHomeAct act;

    FollowErrorListener(UserHomeAct act) {
        this.act = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        act.handleVolleyError(error);
    }
}
