// Stand-in for the KSY streamer SDK (not available here): a picture in a GL texture (flags 4 = end of stream; nothing
// downstream reads the picture here).
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {
    public int flags;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
    }
}
