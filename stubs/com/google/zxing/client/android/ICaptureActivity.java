// Stand-in for ZXing's Android client (not available here): the screen a CaptureHandler scans for.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface ICaptureActivity {
    CameraManager getCameraManager();

    Handler getHandler();

    ViewfinderView getViewfinderView();

    void handleDecode(Result result, Bitmap barcode, float scaleFactor);
}
