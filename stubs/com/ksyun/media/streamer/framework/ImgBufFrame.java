// Stand-in for the KSY streamer SDK (not available here): a picture in memory (flags 4 = end of stream).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class ImgBufFrame {
    public ImgBufFormat format;
    public ByteBuffer buf;
    public long pts;
    public int flags;

    public ImgBufFrame(ImgBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
