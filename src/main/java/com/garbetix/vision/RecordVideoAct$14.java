/*
 * Receives the merged recording's path and chooses how to finish it.
 */
package com.garbetix.vision;

import com.ksyun.media.shortvideo.kit.KSYRecordKit;

class RecordVideoAct$14 implements KSYRecordKit.MegerFilesFinishedListener {
    final RecordVideoAct activity;

    RecordVideoAct$14(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String videoPath) {
        // With stickers on the panel or a speed change, the file goes through a compose pass
        // posted 1000 ms later; otherwise it reaches onRecordFinished at once.
        if(!this.activity.stickerPanel.isClear() || this.activity.speedChanged) {
            this.activity.mainHandler.postDelayed(new RecordVideoAct$14$1(this, videoPath), 1000L);
        } else {
            this.activity.mainHandler.post(new RecordVideoAct$14$2(this, videoPath));
        }

    }
}
