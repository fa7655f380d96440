/*
 * Edit kit info listener that drives the compose dialog: every code is logged, code 2 pauses the
 * edit preview and shows a non-cancelable dialog, and code 3 closes it and passes the output path
 * in msg[0] to onRecordFinished.
 */
package com.garbetix.vision;

import android.util.Log;

import com.ksyun.media.shortvideo.kit.KSYEditKit;

class RecordVideoAct$27 implements KSYEditKit.OnInfoListener {
    final RecordVideoAct activity;

    RecordVideoAct$27(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public Object onInfo(int what, String... msg) {
        Log.d("RecordVideoAct", "on info:" + what);
        switch(what) {
        case 1:
        default:
            break;
        case 2:
            // 合成开始，暂停预览
            this.activity.editKit.pauseEditPreview();
            // A new dialog is made at each compose start and stored on the activity, where code 3
            // and the FFmpeg listener close it.
            this.activity.composeDialog = this.activity.new ComposeDialog(this.activity, 0);
            this.activity.composeDialog.setCancelable(false);
            this.activity.composeDialog.show();
            this.activity.composeDialog.composeStarted();
            break;
        case 3:
            // Code 3 relies on code 2 having set composeDialog first.
            this.activity.flashEnabled = true;
            this.activity.composeDialog.closeDialog();
            this.activity.onRecordFinished(msg[0]);
            break;
        }

        // null is returned for every code.
        return null;
    }
}
