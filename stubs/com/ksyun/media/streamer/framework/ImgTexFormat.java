// Stand-in for the KSY streamer SDK (not available here): format of a picture held in a GL texture.
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {
    public int colorFormat, width, height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
