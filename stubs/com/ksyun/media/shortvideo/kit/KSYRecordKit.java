// Stand-in for the KSY shortvideo SDK (not available here): the recording kit. There is no camera or encoder:
// starting the preview reports the camera ready, each recording writes a real H.264 MP4 (a grey picture, see TinyMp4)
// as long as the recording lasted, and stopRecord(path, listener) joins the recorded files into one with
// MP4ParserUtil. Listeners are called on the main thread.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ksyun.media.shortvideo.utils.MP4ParserUtil;
import com.ksyun.media.shortvideo.utils.ShortVideoConstants;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.encoder.TinyMp4;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.StreamerConstants;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KSYRecordKit {
    public interface MegerFilesFinishedListener {
        void onFinished(String path);
    }

    public interface OnFilePublishListener {
        void onPublishSucc(String url);

        void onPublishFail(int error);
    }

    private static final String TAG = "KSYRecordKit";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private final CameraCapture cameraCapture = new CameraCapture();
    private final List<String> recordedFiles = new ArrayList<>();
    private KSYStreamer.OnInfoListener infoListener;
    private KSYStreamer.OnErrorListener errorListener;
    private int fps = 15, encodeMethod;
    private boolean previewing, recording;
    private String recordPath;
    private long recordStart;

    public KSYRecordKit(Context context) {
    }

    public void setOnInfoListener(KSYStreamer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(KSYStreamer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
    }

    public void setTargetFps(float fps) {
        this.fps = Math.max(1, (int) fps);
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setCameraFacing(int facing) {
    }

    public void switchCamera() {
    }

    // Camera, encoder and audio settings: there is no camera, encoder or microphone here.
    public void setPreviewFps(float fps) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoKBitrate(int kbps) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setVideoCodecId(int codec) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setVoiceVolume(int volume) {
    }

    /** The music playing to the recording, or null (the app mixes it into the file itself). */
    public String bgmUrl;

    public void startBgm(String url, boolean loop) {
        bgmUrl = url;
    }

    public void stopBgm() {
        bgmUrl = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public void startCameraPreview() {
        if (previewing) return;
        previewing = true;
        handler.post(() -> {
            if (infoListener != null) infoListener.onInfo(StreamerConstants.KSY_STREAMER_CAMERA_INIT_DONE, 0, 0);
        });
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isFileRecording() {
        return recording;
    }

    public void startRecord(String path) {
        if (recording) return;
        recording = true;
        recordPath = path;
        recordStart = SystemClock.uptimeMillis();
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        // Nothing exists at the recording path until this point, when the whole file is written at
        // once; the SDK's recorder instead writes the file while the recording goes on.
        int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - recordStart) * fps / 1000);
        try {
            TinyMp4.write(recordPath, Collections.singletonList((int[]) null), frames, fps);
            recordedFiles.add(recordPath);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + recordPath, e);
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(StreamerConstants.KSY_STREAMER_FILE_PUBLISHER_WRITE_FAILED, 0, 0);
                }
            });
        }
    }

    /** Ends any recording and joins every file recorded since the last join into path. */
    public void stopRecord(final String path, final OnFilePublishListener listener) {
        stopRecord();
        recordedFiles.removeIf(f -> !new java.io.File(f).exists()); // takes whose file the app deleted are left out
        final boolean ok = !recordedFiles.isEmpty() && MP4ParserUtil.mergeFiles(recordedFiles, path);
        recordedFiles.clear();
        handler.post(() -> {
            if (ok) {
                listener.onPublishSucc(path);
            } else {
                listener.onPublishFail(ShortVideoConstants.SHORTVIDEO_ERROR_COMPOSE_FILE_WRITE_FAILED);
            }
        });
    }

    public void release() {
        stopRecord();
        stopCameraPreview();
        handler.removeCallbacksAndMessages(null);
    }
}
