// Stand-in for the KSY streamer SDK (not available here): format of a picture held in a GL texture (nothing
// downstream reads it here).
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {
    public ImgTexFormat(int colorFormat, int width, int height) {
    }
}
