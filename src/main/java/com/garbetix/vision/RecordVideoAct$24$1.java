/*
 * Runnable that calls startRecording on the activity, posted 3000 ms after a video encoder error.
 */
package com.garbetix.vision;

class RecordVideoAct$24$1 implements Runnable {
    final RecordVideoAct$24 listener;

    RecordVideoAct$24$1(RecordVideoAct$24 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.startRecording();
    }
}
