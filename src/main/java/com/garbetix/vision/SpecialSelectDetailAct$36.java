/*
 * Volley error callback for a request made by SpecialSelectDetailAct: it passes the error to the
 * activity's handleVolleyError, then hides the loading animation.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SpecialSelectDetailAct$36 implements Response.ErrorListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$36(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.handleVolleyError(error);
        this.activity.showLoadingGif(false);
    }
}
