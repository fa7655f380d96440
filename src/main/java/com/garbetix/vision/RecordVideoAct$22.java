/*
 * Handles completion of an FFmpegKit audio job.
 */
package com.garbetix.vision;

import com.example.ffmpeglinelibrary.FFmpegKit;

class RecordVideoAct$22 implements FFmpegKit.OnAudioTransLineListener {
    final RecordVideoAct activity;

    RecordVideoAct$22(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String outPath) {
        // The dialog is closed through runOnUiThread, and outputPath is muxed with the audio at
        // outPath only while audioPending is false.
        this.activity.runOnUiThread(new RecordVideoAct$22$1(this));
        if(!this.activity.audioPending) {
            this.activity.new MuxVideoAudioTask(this.activity.outputPath, outPath).execute(new Void[0]);
        }

    }
}
