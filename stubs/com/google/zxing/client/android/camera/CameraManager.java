// Stand-in for ZXing's Android client camera (not available here): the camera is a device, so the picture it
// sees is the Bitmap a test/run sets through setFrame; a preview frame request hands that picture on.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {
    private static volatile Bitmap frame;
    private boolean open, previewing;

    public CameraManager(Context context) {
    }

    /** Sets what the camera sees (null: nothing to decode). */
    public static void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    public synchronized void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeDriver() {
        open = false;
        previewing = false;
    }

    public synchronized void startPreview() {
        previewing = open;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** Sends the current picture (obj, may be null) to handler as message what, if previewing. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (previewing) handler.obtainMessage(what, frame).sendToTarget();
    }
}
