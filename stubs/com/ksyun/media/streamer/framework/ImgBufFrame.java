// Stand-in for the KSY streamer SDK (not available here): a picture in memory (flags 4 = end of stream; nothing
// downstream reads the picture here).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class ImgBufFrame {
    public int flags;

    public ImgBufFrame(ImgBufFormat format, ByteBuffer buf, long pts) {
    }
}
