/*
 * Volley error callback that only passes the error to handleVolleyError; unlike the other error
 * listeners, it does not call showLoadingGif(false).
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SpecialSelectDetailAct$9 implements Response.ErrorListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$9(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.handleVolleyError(error);
    }
}
