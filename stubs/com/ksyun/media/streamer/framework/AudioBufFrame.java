// Stand-in for the KSY streamer SDK (not available here): a buffer of PCM audio (flags 4 = end of stream).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class AudioBufFrame {
    public AudioBufFormat format;
    public ByteBuffer buf;
    public long pts;
    public int flags;

    public AudioBufFrame(AudioBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
