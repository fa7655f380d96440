/*
 * Upload response handler for a put-object request that only logs the task's life cycle: start,
 * success and failure with status code, finish and cancel. Progress updates are ignored, and no
 * activity state changes.
 */
package com.garbetix.vision;

import android.util.Log;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import org.apache.http.Header;

class RecordVideoAct$28 extends PutObjectResponseHandler {
    final RecordVideoAct activity;

    RecordVideoAct$28(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskProgress(double progress) {
    }

    @Override
    public void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String responseBody, Throwable throwable) {
        // Only the status code is logged; the error, headers, body and throwable are dropped.
        Log.e("RecordVideoAct", "onTaskFailure:" + statusCode);
    }

    @Override
    public void onTaskSuccess(int statusCode, Header[] responseHeaders) {
        Log.d("RecordVideoAct", "onTaskSuccess:" + statusCode);
    }

    @Override
    public void onTaskStart() {
        Log.d("RecordVideoAct", "onTaskStart");
    }

    @Override
    public void onTaskFinish() {
        Log.d("RecordVideoAct", "onTaskFinish");
    }

    @Override
    public void onTaskCancel() {
        Log.d("RecordVideoAct", "onTaskCancel");
    }
}
