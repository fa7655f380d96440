// Stand-in for the KSY streamer SDK (not available here): pixel format conversion, in plain Java.
package com.ksyun.media.streamer.encoder;

import java.nio.ByteBuffer;

public class ColorFormatConvert {
    /** I420 (Y plane, then quarter-size U and V planes) to RGBA rows of dstStride bytes (BT.601). */
    public static void I420ToRGBA(ByteBuffer src, int dstStride, int width, int height, ByteBuffer dst) {
        int uBase = width * height, vBase = uBase + uBase / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int ci = (y / 2) * (width / 2) + x / 2;
                int c = 298 * ((src.get(y * width + x) & 0xFF) - 16);
                int d = (src.get(uBase + ci) & 0xFF) - 128, e = (src.get(vBase + ci) & 0xFF) - 128;
                int o = y * dstStride + x * 4;
                dst.put(o, clip((c + 409 * e + 128) >> 8));
                dst.put(o + 1, clip((c - 100 * d - 208 * e + 128) >> 8));
                dst.put(o + 2, clip((c + 516 * d + 128) >> 8));
                dst.put(o + 3, (byte) 0xFF);
            }
        }
    }

    private static byte clip(int v) {
        return (byte) (v < 0 ? 0 : Math.min(v, 255));
    }
}
