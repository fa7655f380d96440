/*
 * Runs on the GL thread, queued by the capture for each new player frame: it latches the newest
 * image into the external texture, reads its transform matrix and sends a texture frame carrying
 * the rebased timestamp taken when the frame arrived.
 */
package com.ksyun.media.shortvideo.kit;

import android.util.Log;

import com.ksyun.media.streamer.framework.ImgTexFrame;

class FrameRenderTask implements Runnable {
    private final MediaPlayerCapture owner;
    private final long timestamp;

    FrameRenderTask(MediaPlayerCapture owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        if (owner.glRender != null) {
            owner.glRender.requestRender();
        }
        owner.surfaceTexture.updateTexImage();
        float[] transform = new float[16];
        owner.surfaceTexture.getTransformMatrix(transform);

        ImgTexFrame texFrame = new ImgTexFrame(owner.textureFormat,
                owner.textureId, transform, timestamp);
        // A downstream failure is logged and the frame dropped, so the exception does not escape
        // the GL task.
        try {
            owner.textureFramePin.onFrameAvailable(texFrame);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MediaPlayerCapture.TAG, "Draw player frame failed, ignore");
        }
    }
}
