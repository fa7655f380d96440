// Stand-in for ffmpeglinelibrary's FFmpegKit (not available here): its FFmpeg jobs without FFmpeg. Audio already in
// ADTS AAC is copied; other audio can't be decoded here and becomes AAC silence of the source's length. Photo videos
// and their frames use TinyMp4 (uncompressed H.264 pictures). Jobs run on the caller's thread.
package com.example.ffmpeglinelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.ksyun.media.streamer.encoder.TinyMp4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {
    public interface OnProgressCallback {
        void onProgress(float progress);

        void onFinish();
    }

    public interface OnAudioTransLineListener {
        void onComplete(String path);
    }

    public interface OnPhotoToVideoLineListener {
        void onComplete(String path);
    }

    public interface OnVideoFrameLineListener {
        void onComplete(String framesDir);
    }

    private static final String TAG = "FFmpegKit";
    private static final int FPS = 20, SECONDS_PER_PHOTO = 2;
    /** One ADTS frame (AAC-LC, 44100 Hz, mono) of 1024 silent samples. */
    private static final byte[] SILENT_FRAME = {-1, -15, 0x50, 0x40, 0x01, 0x7F, -4, 0x01, 0x40, 0x20, 0x07};

    /** Share of the current job done, 0..1. */
    public volatile float progress;
    public volatile boolean canceled;

    public FFmpegKit(Context context) {
    }

    public void cancelFFmpeg() {
        canceled = true;
    }

    /** Writes audioPath + ".aac"; a failed job leaves no file, which the reader of that file reports. */
    public void audioTranscod(String audioPath, OnProgressCallback callback) {
        transcode(audioPath);
        if (!canceled) {
            callback.onProgress(progress);
            callback.onFinish();
        }
    }

    public void audioTranscod(String audioPath, OnAudioTransLineListener listener) {
        transcode(audioPath);
        if (!canceled) listener.onComplete(audioPath + ".aac");
    }

    /** Throws an Exception whose message is the 1-based number of a photo that can't be read. */
    public void photoToVideoLine(ArrayList<String> photos, String tempDir, String outDir, String name,
                                 OnPhotoToVideoLineListener listener) throws Exception {
        List<int[]> pictures = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap photo = photos.get(i) == null ? null : BitmapFactory.decodeFile(photos.get(i));
            if (photo == null) throw new Exception(String.valueOf(i + 1));
            pictures.add(pixels(photo));
            progress = (i + 1f) / (photos.size() + 1);
        }
        File temp = new File(tempDir, name), out = new File(outDir, name);
        TinyMp4.write(temp.getPath(), pictures, FPS * SECONDS_PER_PHOTO, FPS);
        if (!temp.renameTo(out)) throw new IOException("cannot move " + temp);
        progress = 1f;
        listener.onComplete(out.getPath());
    }

    /** Writes one JPEG per picture of a TinyMp4 video into framesDir. */
    public void getVideoFrameLine(String videoPath, String framesDir, OnVideoFrameLineListener listener) throws IOException {
        List<int[]> pictures = TinyMp4.readPictures(videoPath);
        new File(framesDir).mkdirs();
        for (int i = 0; i < pictures.size(); i++) {
            Bitmap frame = Bitmap.createBitmap(pictures.get(i), TinyMp4.W, TinyMp4.H, Bitmap.Config.ARGB_8888);
            try (OutputStream out = new FileOutputStream(new File(framesDir, String.format("frame_%03d.jpg", i + 1)))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        listener.onComplete(framesDir);
    }

    private void transcode(String audioPath) {
        progress = 0;
        File out = new File(audioPath + ".aac");
        try (OutputStream os = new FileOutputStream(out)) {
            if (isAac(audioPath)) {
                try (FileInputStream in = new FileInputStream(audioPath)) {
                    in.getChannel().transferTo(0, in.getChannel().size(), ((FileOutputStream) os).getChannel());
                }
            } else {
                for (long i = durationMs(audioPath) * 44100 / 1024 / 1000 + 1; i > 0; i--) os.write(SILENT_FRAME);
            }
            progress = 1f;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + out, e);
            out.delete();
        }
    }

    private static boolean isAac(String path) {
        try {
            new AACTrackImpl(new FileDataSourceImpl(path)).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The source's length, or 30 s (the longest recording) when it can't be read. */
    private static long durationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 30000;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The photo scaled to cover TinyMp4's picture size, centred. */
    private static int[] pixels(Bitmap photo) {
        Bitmap frame = Bitmap.createBitmap(TinyMp4.W, TinyMp4.H, Bitmap.Config.ARGB_8888);
        float scale = Math.max(TinyMp4.W / (float) photo.getWidth(), TinyMp4.H / (float) photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((TinyMp4.W - photo.getWidth() * scale) / 2, (TinyMp4.H - photo.getHeight() * scale) / 2);
        new Canvas(frame).drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] px = new int[TinyMp4.W * TinyMp4.H];
        frame.getPixels(px, 0, TinyMp4.W, 0, 0, TinyMp4.W, TinyMp4.H);
        return px;
    }
}
