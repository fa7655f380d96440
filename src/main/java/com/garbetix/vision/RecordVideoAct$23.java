/*
 * Streamer info listener that logs events by code and reacts to two of them.
 */
package com.garbetix.vision;

import android.util.Log;

import com.ksyun.media.streamer.kit.KSYStreamer;

class RecordVideoAct$23 implements KSYStreamer.OnInfoListener {
    final RecordVideoAct activity;

    RecordVideoAct$23(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(int what, int msg1, int msg2) {
        // Code 1000, logged as camera init done, triggers setAntibanding50Hz; code 1002 calls
        // onPreviewStarted without logging; code 1 and any other code are only logged.
        switch(what) {
        case 1:
            Log.d("RecordVideoAct", "KSY_STREAMER_OPEN_FILE_SUCCESS");
            break;
        case 1000:
            Log.d("RecordVideoAct", "KSY_STREAMER_CAMERA_INIT_DONE");
            this.activity.setAntibanding50Hz();
            break;
        case 1002:
            this.activity.onPreviewStarted();
            break;
        default:
            Log.d("RecordVideoAct", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
        }

    }
}
