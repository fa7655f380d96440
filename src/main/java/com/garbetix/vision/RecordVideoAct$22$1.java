/*
 * Runnable that closes the compose dialog; the audio listener runs it on the UI thread.
 */
package com.garbetix.vision;

class RecordVideoAct$22$1 implements Runnable {
    final RecordVideoAct$22 listener;

    RecordVideoAct$22$1(RecordVideoAct$22 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.composeDialog.closeDialog();
    }
}
