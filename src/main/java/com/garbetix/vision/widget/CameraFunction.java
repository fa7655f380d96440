package com.garbetix.vision.widget;

/**
 * 照相功能
 */
public interface CameraFunction {

    /**
     * 切换摄像头
     */
    public boolean switchCamera();

}
