/*
 * Dialog button handler that requests the camera and audio permissions in
 * APPConstant.cameraAudioPermissions again with request code 10; the activity's permission result
 * callback receives the outcome.
 */
package com.garbetix.vision;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.garbetix.vision.util.APPConstant;

class RecordVideoAct$3 implements DialogInterface.OnClickListener {
    final RecordVideoAct activity;

    RecordVideoAct$3(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, APPConstant.cameraAudioPermissions, 10);
    }
}
