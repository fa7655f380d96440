/*
 * Handles a failed access-token refresh: drops the service's current draft, which queues the next
 * one, then passes the error to the shared Volley error handler.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.AppUtils;

class AuthErrorListener implements Response.ErrorListener {
  final UploadService owner;

  AuthErrorListener(UploadService s) {
    owner = s;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    owner.discardCurrentTask();
    AppUtils.handleVolleyError(owner.getApplicationContext(),volleyError);
  }
}
