// Stand-in for the KSY streamer SDK (not available here): a picture in a GL texture (flags 4 = end of stream).
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {
    public ImgTexFormat format;
    public int textureId;
    public float[] texMatrix;
    public long pts;
    public int flags;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
