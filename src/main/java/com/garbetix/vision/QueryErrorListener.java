/*
 * Error path of the CDN lookup by etag. A ResponseError with HTTP 404 means the file is not stored
 * yet, so the task goes on to authorization and upload. Any other failure, including errors that
 * are not ResponseError, drops the current draft and reports the error.
 */
package com.garbetix.vision;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.ResponseError;

import java.net.HttpURLConnection;

class QueryErrorListener implements Response.ErrorListener {
    final UploadService owner;

    QueryErrorListener(UploadService s) {
        owner = s;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if(volleyError instanceof  ResponseError
                && ((ResponseError) volleyError).httpCode == HttpURLConnection.HTTP_NOT_FOUND){
            // Not on the CDN yet: go on with the upload.
            LogUtil.log(owner.TAG, "searchVideoByKey:" + "404");
            owner.ensureAuthorized();
        }else {
            owner.discardCurrentTask();
            AppUtils.handleVolleyError(owner.getApplicationContext(), volleyError);
        }

    }
}
