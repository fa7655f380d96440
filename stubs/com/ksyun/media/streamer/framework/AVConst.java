// Stand-in for the KSY streamer SDK (not available here): media constants; sample formats follow FFmpeg's numbering
// (0 u8, 1 s16, 2 s32, 3 float, 4 double).
package com.ksyun.media.streamer.framework;

public class AVConst {
    public static int getBytesPerSample(int sampleFormat) {
        return sampleFormat == 0 ? 1 : sampleFormat == 1 ? 2 : sampleFormat == 4 ? 8 : 4;
    }
}
