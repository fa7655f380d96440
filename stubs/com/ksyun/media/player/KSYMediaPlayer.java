// Stand-in for the KSY player SDK (not available here): a player that decodes nothing. It keeps the play state and a
// clock; size, duration and frame rate come from a local MP4 source; prepare, completion and looping fire the
// listeners on the main thread. No audio PCM or raw video frames are delivered.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYDecodeMode { KSY_DECODE_MODE_SOFTWARE }

    public interface OnAudioPCMListener {
        void onAudioPCMAvailable(IMediaPlayer mp, ByteBuffer data, long pts, int channels, int sampleRate, int format);
    }

    public interface OnVideoRawDataListener {
        void onVideoRawDataAvailable(IMediaPlayer mp, byte[] data, int size, int width, int height, int format, long pts);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public static class MediaInfo {
        public KSYMediaMeta mMeta = new KSYMediaMeta();
    }

    private static final String TAG = "KSYMediaPlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaInfo mediaInfo = new MediaInfo();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private String source;
    private int width, height;
    private long durationMs, positionMs, startedAt;
    private boolean playing, autoPlay = true, looping;
    private float speed = 1f;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            probe();
            positionMs = 0;
            if (preparedListener != null) preparedListener.onPrepared(KSYMediaPlayer.this);
            if (autoPlay) start();
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            positionMs = looping ? 0 : durationMs;
            startedAt = SystemClock.uptimeMillis();
            if (looping) {
                schedule();
            } else {
                playing = false;
                if (completionListener != null) completionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        source = path;
    }

    /** An asset or other descriptor source is not read here, so it plays with unknown size and duration. */
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        source = null;
    }

    public void prepareAsync() {
        handler.post(prepared);
    }

    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            schedule();
        }
    }

    public void pause() {
        if (playing) {
            positionMs = position();
            playing = false;
            handler.removeCallbacks(completed);
        }
    }

    public void stop() {
        pause();
        positionMs = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        stop();
        source = null;
        width = height = 0;
        durationMs = 0;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setSpeed(float speed) {
        positionMs = position();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) schedule();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    // Decoder and output settings: there is no decoder or output here.
    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnAudioPCMAvailableListener(OnAudioPCMListener listener) {
    }

    public void setVideoRawDataListener(OnVideoRawDataListener listener) {
    }

    public void setOnVideoTextureListener(Object listener) {
    }

    public void addVideoRawBuffer(byte[] buffer) {
    }

    public void setSurface(Surface surface) {
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void enableFastPlayMode(boolean enable) {
    }

    public void setPlayerMute(int mute) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setPlayableRanges(long startMs, long endMs) {
    }

    public void setVolume(float left, float right) {
    }

    private long position() {
        return playing ? positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : positionMs;
    }

    /** Completion is due when the clock reaches the duration; an unknown duration never completes. */
    private void schedule() {
        handler.removeCallbacks(completed);
        if (durationMs > 0) handler.postDelayed(completed, (long) (Math.max(0, durationMs - positionMs) / speed));
    }

    private void probe() {
        mediaInfo.mMeta = new KSYMediaMeta();
        // Only a local path or file: URI is probed. A network URL, which the KSY player would
        // stream and measure, keeps zero size and duration here, so it never completes.
        File file = source == null ? null : new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        if (file == null || !file.isFile()) return;
        try {
            IsoFile iso = new IsoFile(file.getPath());
            MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
            durationMs = mvhd.getDuration() * 1000 / mvhd.getTimescale();
            for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                if (!"vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) continue;
                width = (int) track.getTrackHeaderBox().getWidth();
                height = (int) track.getTrackHeaderBox().getHeight();
                MediaHeaderBox mdhd = track.getMediaBox().getMediaHeaderBox();
                KSYMediaMeta.Stream stream = new KSYMediaMeta.Stream();
                stream.values.putInt("fps_num", (int) (track.getSampleTableBox().getSampleSizeBox().getSampleCount() * mdhd.getTimescale()));
                stream.values.putInt("fps_den", (int) mdhd.getDuration());
                mediaInfo.mMeta.mVideoStream = stream;
            }
            iso.close();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + source, e);
        }
    }
}
