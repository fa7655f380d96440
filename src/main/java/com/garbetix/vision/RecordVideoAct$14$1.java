/*
 * Runnable posted by the merge listener when the sticker panel is not clear or speed was changed:
 * it closes the dialog, points the edit kit's preview at the merged file, sets output encoding
 * values and starts composing.
 */
package com.garbetix.vision;

import com.garbetix.vision.util.AppUtils;

import java.io.File;

class RecordVideoAct$14$1 implements Runnable {
    final RecordVideoAct$14 listener;
    final String videoPath;

    RecordVideoAct$14$1(RecordVideoAct$14 listener, String videoPath) {
        this.listener = listener;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        this.listener.activity.dismissDialog();
        this.listener.activity.editKit.setEditPreviewUrl(this.videoPath);
        // Every output setting is applied before startCompose at the end; the numeric codes are
        // passed to the edit kit unchanged.
        this.listener.activity.editKit.setTargetResolution(1);
        this.listener.activity.editKit.setVideoFps(20.0F);
        this.listener.activity.editKit.setVideoCodecId(1);
        this.listener.activity.editKit.setVideoEncodeProfile(1);
        this.listener.activity.editKit.setAudioKBitrate(64);
        this.listener.activity.editKit.setVideoKBitrate(1000);
        // Each compose targets a new file from AppUtils.newVideoFile, and the finished path comes
        // back through the edit kit's info listener, code 3 in RecordVideoAct$27.
        File videoFile = AppUtils.newVideoFile();
        this.listener.activity.editKit.startCompose(videoFile.getAbsolutePath());
    }
}
