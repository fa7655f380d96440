// Stand-in for yqritc ScalableVideoView (not available here): a video view that decodes and draws nothing. It keeps
// the play state and a clock; the duration comes from a local MP4 source (a remote one has an unknown duration and
// never completes). Prepared, completion and error (missing local file) fire on the main thread, with no MediaPlayer
// (null) as their player argument.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ksyun.media.shortvideo.utils.MP4ParserUtil;

import java.io.File;

public class ScalableVideoView extends TextureView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private boolean local, playing;
    private long durationMs, positionMs, startedAt;

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playing = false;
            if (completionListener != null) completionListener.onCompletion(null);
        }
    };

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        positionMs = 0;
        File file = path.startsWith("file:") ? new File(Uri.parse(path).getPath()) : path.startsWith("/") ? new File(path) : null;
        local = file != null;
        durationMs = local && file.isFile() ? Math.max(0, (long) (MP4ParserUtil.getDuration(file.getPath()) * 1000)) : 0;
        handler.post(() -> {
            if (local && !file.isFile()) {
                if (errorListener != null) errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } else if (preparedListener != null) {
                preparedListener.onPrepared(null);
            }
        });
    }

    /** Nothing is drawn here. */
    public void setScalableType(ScalableType type) {
    }

    public void start() {
        if (playing) return;
        if (positionMs >= durationMs && durationMs > 0) positionMs = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (durationMs > 0) handler.postDelayed(completed, durationMs - positionMs);
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completed);
    }

    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        positionMs = durationMs > 0 ? Math.min(msec, durationMs) : msec;
        if (wasPlaying) start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        long pos = playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
        return (int) (durationMs > 0 ? Math.min(pos, durationMs) : pos);
    }

    public int getDuration() {
        return (int) durationMs;
    }

    /** A local file is all there; a remote one is not fetched here. */
    public int getBufferPercentage() {
        return local ? 100 : 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }
}
