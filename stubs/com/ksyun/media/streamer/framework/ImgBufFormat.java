// Stand-in for the KSY streamer SDK (not available here): format of a picture held in memory.
package com.ksyun.media.streamer.framework;

public class ImgBufFormat {
    public int width, height;
    public int[] stride;

    public ImgBufFormat(int format, int width, int height, int orientation) {
        this(format, width, height, orientation, null);
    }

    public ImgBufFormat(int format, int width, int height, int orientation, int[] stride) {
        this.width = width;
        this.height = height;
        this.stride = stride;
    }
}
