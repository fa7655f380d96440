/*
 * Resumes the upload after a successful access-token refresh by requesting an upload token; the
 * status code and returned token are not read here.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.volley.BasicRequest;

class AuthResponseListener implements BasicRequest.ResponseListener {
  final UploadService owner;

  AuthResponseListener(UploadService s) {
    owner = s;
  }

  @Override
  public void onResponse(int statusCode, Object responseObject) {
    OAuthToken token = (OAuthToken) responseObject;
    handleAuth(statusCode, token);
  }

  public void handleAuth(int statusCode, OAuthToken token) {
    owner.requestUploadToken();
  }
}
