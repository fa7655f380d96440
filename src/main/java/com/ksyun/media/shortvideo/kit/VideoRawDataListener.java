/*
 * In fast play mode, receives I420 frames that the player decodes into buffers it was given,
 * rebases their timestamps, paces them against audio with the shared condition, converts them to
 * RGBA and uploads them through texturePin. Each buffer that passes the first check is handed back
 * with addVideoRawBuffer, so the player has a buffer to fill next.
 */
package com.ksyun.media.shortvideo.kit;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.encoder.ColorFormatConvert;
import com.ksyun.media.streamer.framework.ImgBufFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class VideoRawDataListener implements KSYMediaPlayer.OnVideoRawDataListener {
    private final MediaPlayerCapture owner;

    VideoRawDataListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoRawDataAvailable(IMediaPlayer mp,
                                        byte[] data,
                                        int dataSize,
                                        int width,
                                        int height,
                                        int format,
                                        long pts) {
        if (data == null
                || data.length == 0
                || owner.stopped) {
            return;
        }
        // Zero marks an unset base, which is shared with the audio and surface video paths.
        if (owner.baseTimestamp == 0) {
            owner.baseTimestamp = pts;
            pts = 0;
        } else {
            pts -= owner.baseTimestamp;
        }
        // Built once per source from the first frame, using the rotation known at that point;
        // sendEndOfStream needs it.
        if (owner.rawVideoFormat == null) {
            owner.rawVideoFormat = new ImgBufFormat(
                    5, width, height, owner.rotation);
        }
        synchronized (owner.syncCondition) {
            if (!owner.syncPaused) {
                owner.videoTimestamp = pts;
                // try to sync audio/video
                if (owner.audioTimestamp > 0 && pts > 0 && pts - owner.audioTimestamp > owner.maxAvDiff && !owner.stopped) {
                    // Video more than maxAvDiff ahead of audio waits up to 500 ms, or until an
                    // audio callback opens the condition.
                    owner.syncCondition.close();
                    owner.syncCondition.block(500L);
                }
                if (owner.audioTimestamp - owner.videoTimestamp <= 0) {
                    // wake up audio pins
                    owner.syncCondition.open();
                }
            }
        }
        // A stop during the wait drops the frame but still hands the buffer back.
        if (owner.stopped) {
            owner.player.addVideoRawBuffer(data); // NOTE: must return buffer!!!
            return;
        }

        //i420 to rgba
        if(owner.yuvBuffer == null || owner.yuvBuffer.capacity() < dataSize) {
            // The direct copy buffer grows only when dataSize exceeds its capacity; otherwise it
            // is reused.
            owner.yuvBuffer = ByteBuffer.allocateDirect(dataSize);
            owner.yuvBuffer.order(ByteOrder.nativeOrder());
        }
        owner.yuvBuffer.clear();
        owner.yuvBuffer.put(data, 0, dataSize);
        owner.yuvBuffer.flip();
        //width 需要为 (width * 4)
        if(owner.rgbaBuffer == null || owner.rgbaBuffer.capacity() < width * 4 * height){
            // Allocated when missing or too small for this frame's width and height.
            owner.rgbaBuffer = ByteBuffer.allocateDirect(width * 4 * height); // rgba 4 bytes per pixel
        }else{
            // Reused from position 0 for the converted frame.
            owner.rgbaBuffer.clear();
        }

        // Each RGBA row is width*4 bytes, so a 1280-wide frame has 5120-byte rows and needs
        // 3,686,400 bytes for 720 rows.
        ColorFormatConvert.I420ToRGBA(owner.yuvBuffer, width * 4, width, height, owner.rgbaBuffer);
        owner.rgbaBuffer.rewind();

        // Size and stride come from the rgbaFormat built at prepare time, and the rotation is
        // inverted: 270 becomes 90, and 0 becomes 360.
        owner.texturePin.updateFrame(
                owner.rgbaBuffer,
                owner.rgbaFormat.stride[0] ,
                owner.rgbaFormat.width,
                owner.rgbaFormat.height,
                360 - owner.rotation % 360, pts);

        owner.player.addVideoRawBuffer(data); // NOTE: must return buffer!!!
    }
}
