// Stand-in for the KSY streamer SDK (not available here): info (positive) and error (negative) codes.
package com.ksyun.media.streamer.kit;

public class StreamerConstants {
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;
    public static final int KSY_STREAMER_CAMERA_ERROR_UNKNOWN = -2001;
    public static final int KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED = -1004;
    public static final int KSY_STREAMER_FILE_PUBLISHER_WRITE_FAILED = -4002;
}
