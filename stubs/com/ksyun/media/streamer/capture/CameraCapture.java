// Stand-in for the KSY streamer SDK (not available here): the camera source. No camera is opened here, so there are
// no parameters to read or change.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {
    public Camera.Parameters getCameraParameters() {
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
    }
}
