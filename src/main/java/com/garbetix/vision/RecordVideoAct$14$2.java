/*
 * Runnable that hands the merged video path straight to onRecordFinished, used when no compose
 * pass is needed.
 */
package com.garbetix.vision;

class RecordVideoAct$14$2 implements Runnable {
    final RecordVideoAct$14 listener;
    final String videoPath;

    RecordVideoAct$14$2(RecordVideoAct$14 listener, String videoPath) {
        this.listener = listener;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        this.listener.activity.onRecordFinished(this.videoPath);
    }
}
