// Stand-in helper for the KSY streamer SDK's encoder (not available here): writes a small but valid H.264 MP4 with no
// codec, each picture an IDR frame of uncompressed (I_PCM) macroblocks held by skipped P frames, and reads those
// pictures back. Used by the recording kit and FFmpegKit stand-ins.
package com.ksyun.media.streamer.encoder;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * write packs the pictures into an H.264 byte stream in memory. Bits encodes the parameter sets
 * and slice headers as fixed-width and Exp-Golomb fields, and nal adds start codes and escape
 * bytes. mp4parser's H264TrackImpl and DefaultMp4Builder then wrap the stream as one video track
 * with a 90 kHz timescale. readPictures works the other way: it walks each video sample as 4-byte
 * length-prefixed NAL units and keeps the IDR ones. decodeIdr strips the escape bytes, reads past
 * the slice header and turns each macroblock's raw Y, U and V samples back into ARGB, with colours
 * rounded by the YUV round trip.
 */
public final class TinyMp4 {
    public static final int W = 144, H = 256;
    private static final int MBS = (W / 16) * (H / 16);

    private TinyMp4() {
    }

    /** Writes each picture (ARGB, W x H; null = grey) as framesEach frames at fps. */
    public static void write(String path, List<int[]> pictures, int framesEach, int fps) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        Bits b = new Bits();
        b.u(8, 66); b.u(8, 0xC0); b.u(8, 30); b.ue(0); b.ue(0); b.ue(2); b.ue(1); b.u(1, 0);
        b.ue(W / 16 - 1); b.ue(H / 16 - 1); b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0);
        nal(s, 0x67, b.end());
        b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0); b.u(3, 0); b.ue(0); b.ue(0); b.ue(0); b.u(3, 0);
        nal(s, 0x68, b.end());
        for (int p = 0; p < pictures.size(); p++) {
            int[] argb = pictures.get(p);
            b.ue(0); b.ue(7); b.ue(0); b.u(4, 0); b.ue(p & 0xFF); b.u(2, 0); b.ue(0);
            for (int mb = 0; mb < MBS; mb++) {
                int x0 = (mb % (W / 16)) * 16, y0 = (mb / (W / 16)) * 16;
                b.ue(25);
                b.align();
                for (int c = 0; c < 3; c++) {
                    int n = c == 0 ? 16 : 8, step = c == 0 ? 1 : 2;
                    for (int y = 0; y < n; y++) {
                        for (int x = 0; x < n; x++) {
                            int v = argb == null ? 0x808080 : argb[(y0 + y * step) * W + x0 + x * step];
                            b.u(8, yuv(v, c));
                        }
                    }
                }
            }
            nal(s, 0x65, b.end());
            for (int f = 1; f < Math.max(1, framesEach); f++) {
                b.ue(0); b.ue(5); b.ue(0); b.u(4, f & 15); b.u(3, 0); b.ue(0); b.ue(MBS);
                nal(s, 0x41, b.end());
            }
        }
        Movie movie = new Movie();
        movie.addTrack(new H264TrackImpl(new MemoryDataSourceImpl(s.toByteArray()), "eng", 90000, 90000 / fps));
        Container out = new DefaultMp4Builder().build(movie);
        try (FileOutputStream fos = new FileOutputStream(path)) {
            out.writeContainer(fos.getChannel());
        }
    }

    /** The pictures (ARGB, W x H) of the IDR frames of a file written by {@link #write}. */
    public static List<int[]> readPictures(String path) throws IOException {
        List<int[]> pictures = new ArrayList<>();
        Movie movie = MovieCreator.build(path);
        for (Track track : movie.getTracks()) {
            if ("vide".equals(track.getHandler())) for (com.googlecode.mp4parser.authoring.Sample sample : track.getSamples()) {
                ByteBuffer bb = sample.asByteBuffer();
                while (bb.remaining() > 4) {
                    byte[] nal = new byte[bb.getInt()];
                    bb.get(nal);
                    if ((nal[0] & 0x1F) == 5) pictures.add(decodeIdr(nal));
                }
            }
            track.close();
        }
        return pictures;
    }

    private static int[] decodeIdr(byte[] nal) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int i = 1, zeros = 0; i < nal.length; i++) {
            if (zeros >= 2 && nal[i] == 3) { zeros = 0; continue; }
            zeros = nal[i] == 0 ? zeros + 1 : 0;
            raw.write(nal[i]);
        }
        Bits r = new Bits();
        r.in = raw.toByteArray();
        r.ue(); r.ue(); r.ue(); r.read(4); r.ue(); r.read(2); r.ue();
        int[] y = new int[W * H], u = new int[W * H / 4], v = new int[W * H / 4], argb = new int[W * H];
        for (int mb = 0; mb < MBS; mb++) {
            int x0 = (mb % (W / 16)) * 16, y0 = (mb / (W / 16)) * 16;
            r.ue();
            r.pos = (r.pos + 7) & ~7;
            for (int i = 0; i < 256; i++) y[(y0 + i / 16) * W + x0 + i % 16] = r.read(8);
            for (int i = 0; i < 64; i++) u[(y0 / 2 + i / 8) * (W / 2) + x0 / 2 + i % 8] = r.read(8);
            for (int i = 0; i < 64; i++) v[(y0 / 2 + i / 8) * (W / 2) + x0 / 2 + i % 8] = r.read(8);
        }
        for (int i = 0; i < W * H; i++) {
            int ci = (i / W / 2) * (W / 2) + (i % W) / 2;
            int c = 298 * (y[i] - 16), d = u[ci] - 128, e = v[ci] - 128;
            argb[i] = 0xFF000000 | clip((c + 409 * e + 128) >> 8) << 16
                    | clip((c - 100 * d - 208 * e + 128) >> 8) << 8 | clip((c + 516 * d + 128) >> 8);
        }
        return argb;
    }

    private static int yuv(int argb, int plane) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int v = plane == 0 ? ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16
                : plane == 1 ? ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128
                : ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
        return Math.max(1, clip(v)); // I_PCM samples avoid 0
    }

    private static int clip(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** Adds start code, header and emulation-prevention bytes. */
    private static void nal(ByteArrayOutputStream s, int header, byte[] rbsp) {
        s.write(0); s.write(0); s.write(0); s.write(1); s.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            if (zeros >= 2 && (x & 0xFF) <= 3) { s.write(3); zeros = 0; }
            s.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
    }

    /** Exp-Golomb bit writer and reader. */
    private static final class Bits {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n, pos;
        byte[] in;

        void u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((v >> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
        }

        void ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            u(len - 1, 0);
            u(len, v + 1);
        }

        void align() {
            while (n != 0) u(1, 0);
        }

        byte[] end() {
            u(1, 1);
            align();
            byte[] b = out.toByteArray();
            out.reset();
            return b;
        }

        int read(int bits) {
            int v = 0;
            for (int i = 0; i < bits; i++, pos++) v = (v << 1) | ((in[pos >> 3] >> (7 - (pos & 7))) & 1);
            return v;
        }

        int ue() {
            int z = 0;
            while (read(1) == 0) z++;
            return (1 << z) - 1 + read(z);
        }
    }
}
