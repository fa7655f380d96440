/*
 * Passes the uptoken string from a successful upload-token response straight to the service's file
 * upload, the step after authorization. The status code is not consulted.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.UploadToken;
import com.garbetix.vision.volley.BasicRequest;

class TokenResponseListener implements BasicRequest.ResponseListener {
    final UploadService owner;

    TokenResponseListener(UploadService s) {
        owner = s;
    }

    @Override
    public void onResponse(int statusCode, Object responseObject) {
        UploadToken uploadToken = (UploadToken) responseObject;
        handleToken(statusCode, uploadToken);
    }

    public void  handleToken(int statusCode, UploadToken uploadToken) {
        owner.uploadVideoFile(uploadToken.getUptoken());
    }
}
