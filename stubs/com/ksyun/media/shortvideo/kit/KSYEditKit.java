// Stand-in for the KSY shortvideo SDK (not available here): the editing kit. The preview plays the source through
// MediaPlayerCapture (KSY player stand-in, nothing drawn). There is no encoder, so composing rewrites the source's
// samples to the output with the speed applied to its duration (stickers are a renderer's work: not drawn) and reports
// start, progress and finish. Listeners get both callback forms and are called on the main thread.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ksyun.media.shortvideo.utils.ShortVideoConstants;
import com.ksyun.media.shortvideo.view.KSYStickerView;
import com.ksyun.media.streamer.util.gles.GLRender;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class KSYEditKit {
    public interface OnErrorListener {
        default void onError(int what, long extra) {
        }

        default void onError(int what, int msg1, int msg2) {
        }
    }

    public interface OnInfoListener {
        default Object onInfo(int what, String... args) {
            return null;
        }

        default void onInfo(int what, long msg0, float msg1, String msg2, Object msg3) {
        }
    }

    private static final String TAG = "KSYEditKit";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayerCapture capture;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private String url;
    private float speed = 1f;
    private boolean previewing, composing;
    private volatile int progress;
    private Runnable composeFinish;

    public KSYEditKit(Context context) {
        capture = new MediaPlayerCapture(context, new GLRender());
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public float getMINSpeed() {
        return 0.5f;
    }

    public float getNomalSpeed() {
        return 1.0f;
    }

    public float getMAXSpeed() {
        return 2.0f;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        capture.setSpeed(speed);
    }

    public void setEditPreviewUrl(String url) {
        this.url = url;
    }

    public void setVolume(float volume) {
        capture.setVolume(volume);
    }

    public void setLooping(boolean looping) {
        capture.setLooping(looping);
    }

    // Display and encoder settings: nothing is drawn or encoded here.
    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void addStickerView(KSYStickerView view) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoFps(float fps) {
    }

    public void setVideoCodecId(int codec) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setVideoKBitrate(int kbps) {
    }

    public void startEditPreview() {
        if (url == null) return;
        if (previewing) {
            capture.getPlayer().start();
        } else {
            previewing = true;
            capture.start(url);
        }
    }

    public void pauseEditPreview() {
        if (previewing) capture.getPlayer().pause();
    }

    public void stopEditPreview() {
        previewing = false;
        capture.stop();
    }

    public void onPause() {
        pauseEditPreview();
    }

    public void onResume() {
    }

    public void release() {
        stopEditPreview();
        capture.release();
        handler.removeCallbacksAndMessages(null);
    }

    /** Percent of the current compose done. */
    public int getProgress() {
        return progress;
    }

    /**
     * The rewrite runs entirely on the calling thread before this method returns, so getProgress
     * jumps from 0 to 100 and only the finish or error callback is deferred to the main thread;
     * the SDK instead composes in the background and reports progress while it encodes.
     */
    public void startCompose(final String output) {
        progress = 0;
        info(ShortVideoConstants.SHORTVIDEO_COMPOSE_START);
        File in = url == null ? null : new File(url), out = new File(output);
        try {
            if (in == null || !in.isFile()) throw new IOException("no source " + url);
            File tmp = new File(output + ".part"); // the output may be the source
            try (FileDataSourceImpl src = new FileDataSourceImpl(in); FileOutputStream dst = new FileOutputStream(tmp)) {
                Movie movie = MovieCreator.build(src);
                for (Track t : movie.getTracks()) { // the same samples played speed times as fast
                    t.getTrackMetaData().setTimescale(Math.round(t.getTrackMetaData().getTimescale() * (double) speed));
                }
                new DefaultMp4Builder().build(movie).writeContainer(dst.getChannel());
            }
            Files.move(tmp.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            progress = 100;
            composeFinish = () -> {
                composing = false;
                info(ShortVideoConstants.SHORTVIDEO_COMPOSE_FINISHED, output);
            };
        } catch (IOException e) {
            Log.e(TAG, "compose failed", e);
            composeFinish = () -> {
                composing = false;
                error(ShortVideoConstants.SHORTVIDEO_ERROR_COMPOSE_FILE_OPEN_FAILED);
            };
        }
        composing = true;
        handler.post(composeFinish);
    }

    /**
     * Only the posted finish callback is dropped: by the time this can run, the output file is
     * already fully written and stays in place, whereas the SDK stops an encoding that is still
     * under way.
     */
    public void stopCompose() {
        if (composing) {
            composing = false;
            handler.removeCallbacks(composeFinish);
            info(ShortVideoConstants.SHORTVIDEO_COMPOSE_ABORTED);
        }
    }

    private void info(int what, String... args) {
        if (infoListener == null) return;
        infoListener.onInfo(what, args);
        infoListener.onInfo(what, 0L, 0f, args.length > 0 ? args[0] : null, null);
    }

    private void error(int what) {
        if (errorListener == null) return;
        errorListener.onError(what, 0L);
        errorListener.onError(what, 0, 0);
    }
}
