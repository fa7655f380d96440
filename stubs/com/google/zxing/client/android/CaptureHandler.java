// Stand-in for ZXing's Android client (not available here): runs the scan loop on the camera's pictures with the
// real zxing core decoder, and hands a decoded Result to the activity's handleDecode. A picture that holds no
// code (or no picture) is retried after RETRY_MS. Message RESTART_PREVIEW restarts scanning after a result.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHandler extends Handler {
    public static final int RESTART_PREVIEW = 16, DECODE = 17;
    static final long RETRY_MS = 200;
    private final ICaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureHandler(ICaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                          Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) return;
        if (message.what == RESTART_PREVIEW) {
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this, DECODE);
        } else if (message.what == DECODE) {
            Bitmap bitmap = (Bitmap) message.obj;
            // Frames are decoded here on the main thread, unlike ZXing's client, whose handler
            // passes preview frames to a separate decode thread.
            Result result = bitmap == null ? null : decode(bitmap);
            if (result != null) {
                cameraManager.stopPreview();
                activity.handleDecode(result, bitmap, 1f);
            } else {
                // A miss waits RETRY_MS before asking for another frame, where ZXing's client asks
                // for the next preview frame at once.
                sendEmptyMessageDelayed(RESTART_PREVIEW, RETRY_MS);
            }
        }
    }

    private Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        removeMessages(RESTART_PREVIEW);
        removeMessages(DECODE);
    }
}
