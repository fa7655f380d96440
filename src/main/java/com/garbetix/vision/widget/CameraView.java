/*
 * Shows a live camera preview in a SurfaceView and can take JPEG pictures and record video with
 * MediaRecorder. The surface callbacks drive the camera. Creation and changes start the preview,
 * opening and configuring the camera when none is open. Destruction stops recording, frees the
 * recorder and releases the camera. Switching cameras releases and reopens, while preview-size and
 * torch switches change parameters on the open camera. Recording unlocks the camera for the
 * recorder and stopping reconnects it, and both steps are guarded by the recording flag.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garbetix.vision.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Receives failures from startPreview; may stay null, in which case they are dropped.
     */
    private Listener listener;

    /**
     * Null until startPreview opens it and again after releaseCamera; switchPreviewSize and
     * recording expect it to be open.
     */
    private Camera camera;

    private SurfaceHolder surfaceHolder;

    /** 照相机id */
    private int cameraId;

    /** 显示方向 */
    private int displayRotation;

    /** 尺寸比例宽/高 默认:16：9 */
    private float ratio = 16f / 9f;

    /** Jpeg 质量 */
    private int jpegQuality = 80;

    /** 预览图片尺寸切换回执 */
    private int previewSizeIndex;

    /**
     * A 0 in either coordinate leaves recordings without a location; see prepareRecorder.
     */
    private double latitude = 0;

    private double longitude = 0;

    /**
     * Created on the first recording and reused; released and cleared when the surface is
     * destroyed.
     */
    private MediaRecorder mediaRecorder = null;

    /**
     * startRecordVideo throws while this is null or empty.
     */
    private String videoPath = null;

    /**
     * Set only after the recorder starts; checked by both startRecordVideo and stopRecordVideo.
     */
    private boolean recording = false;
    /** 当前开关状态 */
	public boolean lightsOn = true;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Older platforms need a push-buffer surface for the camera to draw its preview.
        if (Build.VERSION.SDK_INT <= 11// Build.VERSION_CODES.HONEYCOMB
                ) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Replaces the 16:9 default with screen height over width, e.g. 1920/1080 ≈ 1.78 on a
        // portrait 1080 by 1920 screen; size picks compare each size's ratio with this value.
        ratio = (float) dm.heightPixels / (float) dm.widthPixels;
        LogUtil.sout("ratio:" + ratio);
        // Chosen once here; after that only switchCamera changes it.
        cameraId = getCameraId();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }else{
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording stops before the camera is released, because the recorder is still using it.
        stopRecordVideo();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        stopPreview();
        releaseCamera();
    }

    /**
     * Any running preview is stopped first. The camera is opened and configured only while camera
     * is null, so later orientation, ratio or quality settings apply only after a release and
     * reopen. Any exception, such as a failed open, goes to listener instead of being thrown.
     */
    void startPreview(SurfaceHolder holder){
        stopPreview();
        try {
            if(camera == null) {
                camera = Camera.open(cameraId);
            	int orientation = determineCameraOrientation(displayRotation, cameraId);
                camera.setDisplayOrientation(orientation);
                initCameraParameters(camera, jpegQuality, ratio, orientation);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Runs one autofocus pass, with no callback, each time the preview starts.
            camera.autoFocus(null);
        } catch (Exception e) {
            if(listener!=null){
                listener.onOpenCameraError(e);
            }
        }
    }

    void stopPreview(){
        if (camera != null){
            try {
                camera.stopPreview();
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    void releaseCamera(){
        if (camera != null){
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the id of the first back-facing camera, or 0 when none faces back.
     */
    static int getCameraId(){
        int count = Camera.getNumberOfCameras();
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++){
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                cameraId = id;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Applies the size at previewSizeIndex, then advances the index with wrap-around, so repeated
     * calls step through the list: with three sizes the indices go 0, 1, 2, 0.
     */
    public void switchPreviewSize(){
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();

        if (previewSizes == null || previewSizes.isEmpty()) {
            return;
        }

        Camera.Size chosenSize = previewSizes.get(previewSizeIndex);
        LogUtil.sout("width:" + chosenSize.width + "\theight:" + chosenSize.height);

        stopPreview();
        params = camera.getParameters();
        params.setPreviewSize(chosenSize.width, chosenSize.height);
        camera.setParameters(params);

        previewSizeIndex = (previewSizeIndex + 1) % previewSizes.size();

        stopPreview();
        startPreview(surfaceHolder);
    }
    
    /**
     * 切换开关灯
     */
    public void switchLights(){
    	if (camera == null) return;
		Camera.Parameters parameters = camera.getParameters();
        // lightsOn true means this call turns the torch on; the flag is flipped after each change.
        if (lightsOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            lightsOn = false;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            lightsOn = true;
        }
        camera.setParameters(parameters);
    }

    /**
     * 切换前置后置摄像头
     */
    public void switchCamera(){
        // Steps to the next id with wrap-around: with ids 0 and 1, 0 becomes 1 and 1 becomes 0.
        // With one camera the id is unchanged and nothing happens; with none, the modulo divides
        // by zero and throws ArithmeticException.
        int newCameraId = cameraId;
        int cameraNumber = Camera.getNumberOfCameras();
        newCameraId = (newCameraId + 1) % cameraNumber;
        if(cameraId == newCameraId){
            return;
        }
        cameraId = newCameraId;
        stopPreview();
        // Releasing is needed so that startPreview finds camera null and opens the new id with its
        // own orientation and parameters.
        releaseCamera();
        startPreview(surfaceHolder);
    }

    /**
     * 计算当前摄像头方向
     * @param displayRotation 显示方向
     * @param cameraId 摄像头id
     * @return 摄像头方向
     */
    public static int determineCameraOrientation(int displayRotation, int cameraId) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Any value other than the four Surface rotations counts as 0.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        // Front cameras are mirrored, so the summed angle is inverted: sensor orientation 270 at
        // ROTATION_0 gives (360 - 270) % 360 = 90, while a back sensor at 90 and ROTATION_0 gives
        // 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((degrees + info.orientation) % 360)) % 360;
        } else {
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * 计算录像机方向
     * @param displayRotation 显示方向
     * @param cameraId 摄像头id
     * @return 录像机方向
     */
    public static int determineRecorderOrientation(int displayRotation, int cameraId){
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (degrees + info.orientation) % 360;
            result = (360 - result) % 360;
            // For front cameras this yields (degrees + orientation) mod 360.
            // Orientation 270 at display 0 gives 270.
            return (360 - result) % 360;
        } else {
            // Back cameras use the preview formula: orientation 90 at ROTATION_270 gives (90 - 270
            // + 360) % 360 = 180.
            return (info.orientation - degrees + 360) % 360;
        }
    }

    public static void initCameraParameters(Camera camera, int jpegQuality, float ratio, int currentRotation){
        Camera.Parameters params = camera.getParameters();
        params.setJpegQuality(jpegQuality);
        params.setPictureFormat(ImageFormat.JPEG);
        // 前置后置切换记得设置好
        params.setRotation(currentRotation);

        // Auto focus is set only when the camera lists it; otherwise the camera's default mode
        // stays.
        List<String> focusModes = params.getSupportedFocusModes();
        for (String mode : focusModes) {
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)) {
            	params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                break;
            }
        }

        // Picture and preview sizes are picked separately against the same ratio, so their
        // resolutions can differ.
        Camera.Size pictureSize = chooseBestSize(params.getSupportedPictureSizes(), ratio);
        if(pictureSize != null){
        	params.setPictureSize(pictureSize.width, pictureSize.height);
            LogUtil.sout("PictureSize:width:" + pictureSize.width + "\theight:" + pictureSize.height);
        }

        Camera.Size selectedSize = chooseBestSize(params.getSupportedPreviewSizes(), ratio);
        if(selectedSize != null){
        	params.setPreviewSize(selectedSize.width, selectedSize.height);
            LogUtil.sout("PreviewSize:width:"+selectedSize.width+"\theight:"+selectedSize.height);
        }
        camera.setParameters(params);
    }

    private static Camera.Size chooseBestSize(List<Camera.Size> sizes, float ratio) {
        Camera.Size selectedSize = null;
        if (sizes != null && sizes.size() > 0) {
            // Sorts the passed list in place, smallest area first.
            Collections.sort(sizes, new SizeComparator());
            // Starting the limit at ratio admits only sizes whose ratio lies within ratio of the
            // target, i.e. between 0 and twice it.
            float minRatioDiff = ratio;
            for (Camera.Size size : sizes) {
                float currentRatio = (float) size.width / (float) size.height;
                float currentRatioDiff = Math.abs(currentRatio - ratio);
                // A size at least as close as the best so far tightens the limit but replaces the
                // pick only if wider. With target 1920/1080 and sizes 640x480, 1280x720 and
                // 1920x1080, the pick goes 640x480, then 1280x720, then 1920x1080.
                if (currentRatioDiff <= minRatioDiff) {
                    if (selectedSize != null) {
                        if (size.width > selectedSize.width){
                            selectedSize = size;
                        }
                    } else {
                        selectedSize = size;
                    }
                    minRatioDiff = Math.abs(currentRatio - ratio);
                }
            }
        }
        return selectedSize;
    }

    static class SizeComparator implements Comparator<Camera.Size> {
        public int compare(Camera.Size o1, Camera.Size o2) {
            return o1.width * o1.height - o2.width * o2.height;
        }
    }

    /**
     * Like chooseBestSize, but each ratio is taken as long side over short when the target is
     * above 1, or short over long otherwise, so portrait and landscape sizes compare alike. The
     * loop stops at the first pick of height preferHeight: with target 1920/1080 and sizes
     * 640x480, 1280x720 and 1920x1080 it returns 1280x720.
     */
    private static Camera.Size chooseVideoSize(List<Camera.Size> sizes, float ratio, int preferHeight) {
        Camera.Size selectedSize = null;
        if (sizes != null && sizes.size() > 0) {
            Collections.sort(sizes, new SizeComparator());
            float minRatioDiff = ratio;
            for (Camera.Size size : sizes) {
            	float currentRatio;
            	if(size.width > size.height){
            		currentRatio = (float) size.width/(float)size.height;
            		if(!(ratio > 1)){
                        currentRatio = (float) size.height/(float)size.width;
                    }
            	}else{
            		currentRatio = (float) size.height / (float) size.width;
            		if(!(ratio > 1)) {
                        currentRatio = (float) size.width / (float) size.height;
                    }
            	}
                
                float currentRatioDiff = Math.abs(currentRatio - ratio);
                
                if (currentRatioDiff <= minRatioDiff) {
                    if (selectedSize != null) {
                        if (size.width > selectedSize.width){
                            selectedSize = size;
                        }
                    } else {
                        selectedSize = size;
                    }
                    minRatioDiff = Math.abs(currentRatio - ratio);

                    if(selectedSize.height == preferHeight){
                        break;
                    }
                }
            }
        }
        return selectedSize;
    }

    /**
     * 设置当前显示方向
     * @param displayRotation
     */
    public void setDisplayRotation(int displayRotation){
    	// Read when the camera is next opened and each time a recording is prepared.
    	this.displayRotation = displayRotation;
    }
    
    /**
     * 设置尺寸比例 默认16/9
     * @param ratio
     */
    public void setRatio(float ratio){
        // Used when the camera is next opened and for the video size of each recording.
        this.ratio = ratio;
    }

    /**
     * 设置JPEG质量 默认80
     * @param jpegQuality 如100 66 80 等
     */
    public void setJpegQuality(int jpegQuality){
        // Applied only when the camera is next opened.
        this.jpegQuality = jpegQuality;
    }

    public void setVideoPath(String videoPath){
        this.videoPath = videoPath;
    }

    public void takePicture(Camera.PictureCallback callback){
        if(camera != null){
            // Passes only a JPEG callback; does nothing while the camera is closed.
            camera.takePicture(null, null, callback);
        }
    }

    /**
     * Prefers the 480p profile when this camera has one, otherwise QVGA on API 15 and up, else the
     * lowest quality.
     */
    public CamcorderProfile determineCamcorderProfile(){
        CamcorderProfile profile;
        if(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)){
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
        }else{
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
        }
        return profile;
    }

    private void prepareRecorder(){
        if(mediaRecorder == null){
            mediaRecorder = new MediaRecorder();
        }
        // A null or empty list gives no pick, and the 1280x720 fallback below is used.
        Camera.Size videoSize = chooseVideoSize(camera.getParameters().getSupportedVideoSizes(), ratio, 720);
        camera.stopPreview();
        // The camera must be unlocked before setCamera so the recorder can use it; stopRecordVideo
        // reconnects it, and a failed prepare locks it again.
        camera.unlock();
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // drop preview callback
            }
        });

        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setOrientationHint(determineRecorderOrientation(displayRotation, cameraId));

        if(latitude != 0 && longitude != 0){
            mediaRecorder.setLocation((float)latitude, (float)longitude);
        }

        CamcorderProfile profile = determineCamcorderProfile();

        // setProfile sets the output format, encoders and a frame size, so the video size set
        // afterwards replaces the profile's; if setVideoSize throws, the error is printed and the
        // profile's size stays.
        mediaRecorder.setProfile(profile);

        try{
            if(videoSize != null) {
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
                LogUtil.sout("VideoSize:width:"+videoSize.width+"\theight:"+videoSize.height);
            }else{
                mediaRecorder.setVideoSize(1280, 720);
                LogUtil.sout("VideoSize:use 1280x720.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mediaRecorder.setPreviewDisplay(getHolder().getSurface());
        mediaRecorder.setOutputFile(videoPath);
    }

    /**
     * Throws IllegalArgumentException when no path is set, even during a recording. Returns true
     * only when a new recording started; returns false when one is running or prepare fails.
     */
    public boolean startRecordVideo(){
        if(TextUtils.isEmpty(videoPath)){
            throw new IllegalArgumentException("Must set video path before record video");
        }
        boolean ok = false;
        if(!recording){
            prepareRecorder();
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                recording = true;
                ok = true;
            } catch (IOException e) {
                e.printStackTrace();
                mediaRecorder.reset();
                camera.lock();
                startPreview(surfaceHolder);
            }
        }
        return ok;
    }

    /**
     * Only clears the flag unless a recording is running. reconnect takes the camera back from the
     * recorder so preview and parameters work again.
     */
    public void stopRecordVideo(){
        if(recording){
            if(mediaRecorder!=null) {
                mediaRecorder.stop();
                mediaRecorder.reset();
                try {
                    camera.reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        recording = false;
    }

    public boolean isRecording(){
        return recording;
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    public interface Listener{
        /**
         * Gets exceptions caught while opening the camera or starting its preview.
         */
        public void onOpenCameraError(Exception e);
    }

    /**
     * Only stored here; applied at the next prepareRecorder and skipped there while either value
     * is 0.
     */
    public void setLocation(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
