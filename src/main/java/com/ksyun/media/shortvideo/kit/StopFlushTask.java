/*
 * Runs on the GL thread after stop() and sends one empty texture frame, with texture id -1 and no
 * matrix, to textureFramePin.
 */
package com.ksyun.media.shortvideo.kit;

import com.ksyun.media.streamer.framework.ImgTexFrame;

class StopFlushTask implements Runnable {
    private final MediaPlayerCapture owner;

    StopFlushTask(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImgTexFrame emptyFrame = new ImgTexFrame(
                owner.textureFormat, -1, null, 0);
        owner.textureFramePin.onFrameAvailable(emptyFrame);
    }
}
