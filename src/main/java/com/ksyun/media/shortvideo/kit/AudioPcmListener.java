/*
 * Receives decoded PCM audio from the player, rebases its timestamps on the capture's shared base
 * time, and forwards each buffer as a frame on the capture's audio pin. Before forwarding, it
 * records the latest audio timestamp and may block on the shared condition while audio is ahead of
 * video by more than the allowed gap, so the video callbacks can catch up.
 */
package com.ksyun.media.shortvideo.kit;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioPcmListener implements KSYMediaPlayer.OnAudioPCMListener {
    private final MediaPlayerCapture owner;

    AudioPcmListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioPCMAvailable(IMediaPlayer mp, ByteBuffer data, long pts,
                                    int channels, int sampleRate, int format) {
        if (data == null || owner.stopped) {
            return;
        }
        // The first callback after start sets the shared base, which the video callbacks also use
        // if they run first; later pts values become relative to it. Zero means unset, so a first
        // pts of exactly 0 leaves the base for the next callback to set.
        if (owner.baseTimestamp == 0) {
            owner.baseTimestamp = pts;
            pts = 0;
        } else {
            pts -= owner.baseTimestamp;
        }
        // Built once per start from the first buffer and announced downstream before any frame.
        if (owner.audioFormat == null) {
            owner.audioFormat = new AudioBufFormat(format, sampleRate, channels);
            owner.audioPin.onFormatChanged(owner.audioFormat);
        }

        // Samples per channel from bytes: 4096 bytes of 2-byte samples in 2 channels gives 1024
        // samples, and at 44100 Hz that is 1024*1000/44100 = 23 ms.
        int sampleCount = data.limit() /
                AVConst.getBytesPerSample(format) / channels;
        long bufDuration = sampleCount * 1000L / sampleRate;
        pts -= bufDuration;//get audio frame start pts, minus buffer length
        // Clamped so early buffers never get a negative pts.
        if (pts < 0) {
            pts = 0;
        }

        synchronized (owner.syncCondition) {
            if (!owner.syncPaused) {
                owner.audioTimestamp = pts;
                // try to sync audio/video
                if (owner.videoTimestamp > 0 && pts > 0 && pts - owner.videoTimestamp > owner.maxAvDiff && !owner.stopped) {
                    // Audio more than maxAvDiff ahead of the last video timestamp waits up to 500
                    // ms, or until a video callback or stop() opens the condition.
                    owner.syncCondition.close();
                    owner.syncCondition.block(500L);
                }
                if (owner.videoTimestamp - owner.audioTimestamp <= 0) {
                    // wake up video pin
                    owner.syncCondition.open();
                }
            }
        }
        if (!owner.stopped) {
            ByteBuffer buffer;
            // Direct buffers pass through as they are; heap buffers are copied into a reused
            // direct buffer that grows only when too small, so the frame always carries direct
            // memory.
            if (data.isDirect()) {
                buffer = data;
            } else {
                int length = data.limit();
                if (owner.audioBuffer == null
                        || owner.audioBuffer.capacity() < length) {
                    owner.audioBuffer = ByteBuffer.allocateDirect(length);
                    owner.audioBuffer.order(ByteOrder.nativeOrder());
                }
                owner.audioBuffer.clear();
                owner.audioBuffer.put(data);
                owner.audioBuffer.flip();
                buffer = owner.audioBuffer;
            }
            AudioBufFrame frame = new AudioBufFrame(owner.audioFormat,
                    buffer, pts);
            owner.audioPin.onFrameAvailable(frame);
        }
    }
}
