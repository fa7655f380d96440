/*
 * Wraps a player so decoded media feeds the streamer pipeline: audio PCM goes to audioPin, and
 * video either renders through a SurfaceTexture into an OES texture sent on textureFramePin or, in
 * fast play mode, arrives as raw I420 buffers converted to RGBA and pushed through texturePin. The
 * helper listener classes share this object's package-private fields: a base timestamp set by
 * whichever stream arrives first, the latest audio and video timestamps, and syncCondition, on
 * which the stream that is ahead waits for at most 500 ms. Call start() to prepare a source;
 * playback begins in the prepared callback, and stop() and release() tear down.
 */
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.Surface;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

/**
 * ksymediaplayer数据转streamer的中间类
 */
public class MediaPlayerCapture implements SurfaceTexture.OnFrameAvailableListener{

    /**
     * Holds the last range passed to setPlayableRange; getPlayableRange returns null until that is
     * called.
     */
    public class PlaybackRange {
        public long startTime;
        public long endTime;
    }

    static String TAG = "MediaPlayerCapture";
    private static final String ASSETS_PREFIX = "assets://";
    private static final boolean DEBUG = false;

    private Context context;
    GLRender glRender;
    KSYMediaPlayer player;
    SurfaceTexture surfaceTexture;
    Surface surface;
    int textureId;
    private String dataSource;

    public SrcPin<AudioBufFrame> audioPin;
    public SrcPin<ImgBufFrame> videoPin;
    public ImgTexSrcPin texturePin;
    public SrcPin<ImgTexFrame> textureFramePin;

    /**
     * 回放音视频同步和帧率
     */
    private static final int SYNC_TIMEOUT_MS = 500;
    /**
     * While true, neither stream records timestamps or waits, so audio and video flow without
     * pacing.
     */
    boolean syncPaused = false;
    /**
     * Largest lead, in ms, one stream may have over the other before it waits; recomputed from the
     * frame rate on each prepare.
     */
    long maxAvDiff = SYNC_TIMEOUT_MS;
    /**
     * Closed by a stream just before it waits and opened to release it.
     */
    final ConditionVariable syncCondition = new ConditionVariable();

    long videoTimestamp;
    long audioTimestamp;

    /**
     * Volatile because player and GL callback threads read it; true until start() and again after
     * stop() or a non-looping completion.
     */
    volatile boolean stopped = true;
    IMediaPlayer.OnPreparedListener preparedListener;
    IMediaPlayer.OnCompletionListener completionListener;

    boolean fastPlayMode = false;
    /**
     * Passed to the player's mute setting on each setup; its values are the player's to interpret.
     */
    private int muteState = 0;
    boolean looping = false;
    private boolean muted = false;
    private float volume = 0.4f;
    /**
     * Zero means unset; whichever callback runs first after start() fills it, and later timestamps
     * are made relative to it.
     */
    long baseTimestamp = 0;
    private long playableStart = baseTimestamp;//默认从0开始
    /**
     * With end 0 the range check in setupPlayer fails, so the whole source plays.
     */
    private long playableEnd = 0;//默认全部都播放
    float speed = 1.0f;

    // video buffers
    ByteBuffer yuvBuffer;
    ByteBuffer rgbaBuffer;
    ByteBuffer audioBuffer;
    ImgTexFormat textureFormat;
    ImgBufFormat rgbaFormat;
    ImgBufFormat rawVideoFormat;
    AudioBufFormat audioFormat;
    int rotation;

    /**
     * The render listener is registered so the texture and surface are created once GL is ready.
     */
    public MediaPlayerCapture(Context context, GLRender glRender) {
        this.context = context;
        this.glRender = glRender;

        audioPin = new SrcPin<>();
        videoPin = new SrcPin<>();
        texturePin = new ImgTexSrcPin(glRender);
        texturePin.setUseSyncMode(true);
        textureFramePin = new SrcPin<>();

        if (this.glRender != null) {
            this.glRender.addListener(renderListener);
        }
    }

    /**
     * Builds the player on first use; later calls return the same instance until release().
     */
    public KSYMediaPlayer getPlayer() {
        if (player == null) {
            player = new KSYMediaPlayer.Builder(context).build();
        }
        return player;
    }

    public void setSyncPaused(boolean paused) {
        syncPaused = paused;
    }

    public void setOnPreparedListener(
            IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 设置视频播放完成监听.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * 设置播放速度.
     *
     * @param speed 速度，默认为1.0f
     */
    public void setSpeed(float speed) {
        // Kept so setupPlayer and the prepared callback reapply it to a reset player.
        this.speed = speed;

        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /**
     * @return 获取播放速度.
     */
    public float getSpeed() {
        return this.speed;
    }

    /**
     * 设置是否为快速模式.
     */
    public void setFastPlayMode(boolean fastPlayMode) {
        this.fastPlayMode = fastPlayMode;
    }

    public void setMuteState(int muteState) {
        this.muteState = muteState;
    }

    /**
     * 设置可播放范围.
     *
     * @param start 开始时间,大于等于0
     * @param end   结束时间
     */
    public void setPlayableRange(long start, long end) {
        // Takes effect on the next start() or replay(); setupPlayer applies it only when start >=
        // 0 and end > start, so (1000, 5000) is applied and (1000, 0) plays everything.
        playableStart = start;
        playableEnd = end;

        if (playbackRange == null) {
            playbackRange = new PlaybackRange();
        }
        playbackRange.startTime = playableStart;
        playbackRange.endTime = playableEnd;
    }

    /**
     * @return 获取播放范围.
     */
    public PlaybackRange getPlayableRange() {
        return playbackRange;
    }

    private PlaybackRange playbackRange;
    /**
     * 设置是否循环播放.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * true 开启播放静音
     * @param muted
     */
    public void setMuted(boolean muted) {
        // Applies at once to an existing player and again on each setup; unmuting restores the
        // stored volume.
        this.muted = muted;

        if (player != null) {
            if (this.muted) {
                player.setVolume(0.0f, 0.f);
            } else {
                player.setVolume(volume, volume);
            }
        }
    }

    /**
     * 设置音量大小.
     *
     * @param volume
     */
    public void setVolume(float volume) {
        // Only stored; it reaches the player on the next setMuted call, including the one in
        // setupPlayer.
        this.volume = volume;
    }

    /**
     * 开始播放音视频.
     *
     * @param dataSource 播放源.
     */
    public void start(String dataSource) {
        Log.d(TAG, "start " + dataSource);
        // Clearing the audio format and base timestamp lets the first callbacks of the new source
        // rebuild them.
        this.dataSource = dataSource;
        audioFormat = null;
        baseTimestamp = 0;

        getPlayer();
        setupPlayer();

        stopped = false;
        // Stays 0 until the info listener reports the source's rotation.
        rotation = 0;
    }

    /**
     * Shared by start() and replay(): resets the player, sets it up and prepares dataSource.
     */
    private void setupPlayer() {
        // Every option is applied again after the reset, so the reset player picks up the current
        // settings.
        player.reset();
        player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
        setMuted(muted);
        Log.e(TAG, "speed:" + speed);
        player.setSpeed(speed);
        player.shouldAutoPlay(false);
        // Looping in the player stays off; CompletionListener handles looping by calling replay(),
        // which reruns this setup.
        player.setLooping(false);
        player.enableFastPlayMode(fastPlayMode);
        player.setPlayerMute(muteState);
        player.setBufferTimeMax(1.0f);
        if (playableStart >= 0 && playableEnd > playableStart) {
            player.setPlayableRanges(playableStart, playableEnd);
        }
        player.setOnAudioPCMAvailableListener(pcmListener);
        // Raw video callbacks are only wanted in fast play mode; otherwise video comes through the
        // surface.
        if (fastPlayMode) {
            player.setVideoRawDataListener(rawDataListener);
        }
        player.setOnPreparedListener(preparedListenerInternal);
        player.setOnCompletionListener(completionListenerInternal);
        player.setOnInfoListener(infoListener);

        prepareDataSource(dataSource);
    }

    /**
     * 停止播放音视频.
     */
    public void stop() {
        if (player != null) {
            Log.d(TAG, "stop called");
            // Marking stopped and opening the condition first releases any callback waiting in
            // sync and makes later callbacks drop their data.
            stopped = true;
            syncCondition.open();
            if (surface != null) {
                player.setSurface(null);
            }
            player.stop();
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(null);
            }
            player.setVideoRawDataListener(null);
            player.setOnVideoTextureListener(null);
            player.setOnAudioPCMAvailableListener(null);
            if (glRender != null) {
                // On the GL thread, an empty texture frame is sent to textureFramePin after the
                // stop.
                glRender.queueEvent(new StopFlushTask(this));
            }

        }
    }

    /**
     * 重新播放.
     */
    public void replay() {
        // Keeps the current data source and settings; unlike start(), it does not reset
        // baseTimestamp, audioFormat or stopped.
        if (player != null) {
            player.stop();
            // Reset so the player accepts the data source again.
            setupPlayer();
        }
    }

    /**
     * 释放资源.
     */
    public void release() {
        // The pins are disconnected before the texture pin and player are released.
        audioPin.disconnect(true);
        textureFramePin.disconnect(true);
        texturePin.disconnect(true);
        videoPin.disconnect(true);

        if (texturePin != null) {
            texturePin.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (glRender != null) {
            glRender.removeListener(renderListener);
        }
    }

    /**
     * 获取视频旋转角度.
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Pushes a frame flagged end of stream on each pin whose format exists, after opening the
     * condition so a waiting stream can finish; a pin whose format is still null gets nothing.
     */
    final void sendEndOfStream() {
        // unblock audio pin
        syncCondition.open();
        // send empty video frame (flag 4: end of stream)
        if (rawVideoFormat != null) {
            ImgBufFrame emptyFrame = new ImgBufFrame(rawVideoFormat, null, 0);
            emptyFrame.flags |= 4;
            videoPin.onFrameAvailable(emptyFrame);
        }
        if (textureFormat != null) {
            ImgTexFrame emptyFrame = new ImgTexFrame(textureFormat, -1, null, 0);
            emptyFrame.flags |= 4;
            textureFramePin.onFrameAvailable(emptyFrame);

            // The same empty frame is also sent to texturePin.
            texturePin.onFrameAvailable(emptyFrame);
        }
        // send empty audio frame
        if (audioFormat != null ) {
            AudioBufFrame emptyFrame = new AudioBufFrame(audioFormat, null, 0);
            emptyFrame.flags |= 4;
            audioPin.onFrameAvailable(emptyFrame);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture timestamps are nanoseconds; dividing twice gives milliseconds, so
        // 5,000,000,000 ns becomes 5000 ms.
        if (baseTimestamp == 0) {
            baseTimestamp = surfaceTexture.getTimestamp() / 1000L / 1000L;
        }
        long timestamp = surfaceTexture.getTimestamp() / 1000L / 1000L - baseTimestamp;

        synchronized (syncCondition) {
            if (!syncPaused) {
                videoTimestamp = timestamp;
                // try to sync audio/video
                if (audioTimestamp > 0 && timestamp > 0 && timestamp - audioTimestamp > maxAvDiff && !stopped) {
                    // Video more than maxAvDiff ahead of audio waits up to SYNC_TIMEOUT_MS, or
                    // until an audio callback or stop() opens the condition.
                    syncCondition.close();
                    syncCondition.block(SYNC_TIMEOUT_MS);
                }
                // Once video has caught up with or passed audio, any waiting audio callback is
                // released.
                if (audioTimestamp - videoTimestamp <= 0) {
                    // wake up audio pins
                    syncCondition.open();
                }
            }
        }

        if (!stopped) {
            // The texture update must run on the GL thread that owns the texture, so the frame is
            // handed over as a task with its timestamp.
            glRender.queueEvent(new FrameRenderTask(this, timestamp));
        }
    }

    /**
     * Registered in the constructor; it creates and releases the SurfaceTexture and Surface along
     * with the GL context.
     */
    public GLRender.GLRenderListener renderListener = new RenderListener(this);

    private IMediaPlayer.OnInfoListener infoListener = new RotationInfoListener(this);

    private IMediaPlayer.OnPreparedListener preparedListenerInternal = new PreparedListener(this);

    private KSYMediaPlayer.OnVideoRawDataListener rawDataListener = new VideoRawDataListener(this);

    private KSYMediaPlayer.OnAudioPCMListener pcmListener = new AudioPcmListener(this);

    private void prepareDataSource(String dataSource) {
        try {
            if (dataSource.startsWith(ASSETS_PREFIX) && context != null) {
                String path = dataSource.substring(ASSETS_PREFIX.length());
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                try {
                    player.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                player.setDataSource(dataSource);
            }
            // Preparation is asynchronous; playback starts in PreparedListener.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IMediaPlayer.OnCompletionListener completionListenerInternal = new CompletionListener(this);
}
