/*
 * Handles a failed travel-video creation by discarding the current draft, which moves the queue
 * on, and reporting the Volley error.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.AppUtils;

class TravelErrorListener implements Response.ErrorListener {
    final UploadService owner;

    TravelErrorListener(UploadService s) {
        owner = s;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.discardCurrentTask();
        AppUtils.handleVolleyError(owner.getApplicationContext(), volleyError);
    }
}
