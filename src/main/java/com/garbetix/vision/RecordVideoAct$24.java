/*
 * Streamer error listener that makes two passes over the same code. The first switch only logs,
 * with a readable name for known codes or raw values otherwise; the second recovers. Video encoder
 * errors stop recording, release the camera and restart recording after 3000 ms; codes -4000 to
 * -4004 stop and release without a restart; camera errors stop the preview.
 */
package com.garbetix.vision;

import android.util.Log;

import com.ksyun.media.streamer.kit.KSYStreamer;

class RecordVideoAct$24 implements KSYStreamer.OnErrorListener {
    final RecordVideoAct activity;

    RecordVideoAct$24(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int what, int msg1, int msg2) {
        switch(what) {
        case -2007:
            Log.d("RecordVideoAct", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
            break;
        case -2006:
            Log.d("RecordVideoAct", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
            break;
        case -2005:
            Log.d("RecordVideoAct", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
            break;
        case -2004:
            Log.d("RecordVideoAct", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
            break;
        case -2003:
            Log.d("RecordVideoAct", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
            break;
        case -2002:
            Log.d("RecordVideoAct", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
            break;
        case -2001:
            Log.d("RecordVideoAct", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
            break;
        case -1011:
            Log.d("RecordVideoAct", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
            break;
        case -1008:
            Log.d("RecordVideoAct", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
            break;
        case -1004:
            Log.d("RecordVideoAct", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
            break;
        case -1003:
            Log.d("RecordVideoAct", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
            break;
        default:
            Log.d("RecordVideoAct", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
        }

        // Audio recorder and audio encoder errors, and -2004, match no case here, so they are only
        // logged.
        switch(what) {
        case -1004:
        case -1003:
            // handleEncoderError runs before stopRecording(false), and the restart goes through
            // uiHandler so it waits 3000 ms rather than running inside this callback.
            this.activity.handleEncoderError();
            this.activity.stopRecording(false);
            this.activity.onCameraReleased();
            this.activity.uiHandler.postDelayed(new RecordVideoAct$24$1(this), 3000L);
            break;
        // These codes have no name in the logging switch, so they reach the log through its
        // default branch with raw values.
        case -4004:
        case -4003:
        case -4002:
        case -4001:
        case -4000:
            this.activity.stopRecording(false);
            this.activity.onCameraReleased();
            break;
        case -2007:
        case -2006:
        case -2002:
        case -2001:
            // Camera errors stop only the preview; recording state is left alone here.
            this.activity.recordKit.stopCameraPreview();
        }

    }
}
