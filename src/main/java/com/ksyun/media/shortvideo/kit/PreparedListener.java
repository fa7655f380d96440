/*
 * Handles the player's prepared event: it calls the user's listener, attaches the surface, derives
 * the allowed audio/video gap from the frame rate, builds the RGBA and texture formats from the
 * video size, resets the sync timestamps, gives the player one I420 buffer to fill and finally
 * starts playback. Playback begins only here, because setupPlayer turns auto play off.
 */
package com.ksyun.media.shortvideo.kit;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgTexFormat;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    private final MediaPlayerCapture owner;

    PreparedListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (owner.preparedListener != null) {
            owner.preparedListener.onPrepared(mp);
        }

        if (owner.surface != null) {
            owner.player.setSurface(owner.surface);
        }

        /**
         * 先set surface再获取视频尺寸
         */
        owner.maxAvDiff = 500L;
        KSYMediaMeta mediaMeta = owner.player.getMediaInfo().mMeta;
        if (mediaMeta.mVideoStream != null) {
            int fpsDen = mediaMeta.mVideoStream.getInt("fps_den", 0);
            int fpsNum = mediaMeta.mVideoStream.getInt("fps_num", 0);
            // If either part of the rate is 0, fps stays 0, so there is no division by zero.
            float fps = fpsDen != 0 && fpsNum != 0 ? (float) fpsNum / fpsDen : 0f;
            if (fps > 0) {
                // The gap is one frame period plus 500 ms: at 25 fps, 1000/25 = 40 gives 540 ms;
                // without a valid rate it stays 500 ms.
                owner.maxAvDiff = (long) (1000.0f / fps) + 500L;
            }
        }
        Log.d(MediaPlayerCapture.TAG, "AVMaxDiff=" + owner.maxAvDiff);

        int width = owner.player.getVideoWidth();
        int height = owner.player.getVideoHeight();
        Log.d(MediaPlayerCapture.TAG, "video prepared, " + width + "x" + height
                + " rotation: " + owner.rotation);

        if (owner.surfaceTexture != null && !owner.fastPlayMode) {
            owner.surfaceTexture.setDefaultBufferSize(width, height);
            owner.surfaceTexture.setOnFrameAvailableListener(owner);
        }

        // Rebuilt for each prepared source from its own size.
        owner.rgbaFormat = null;
        if (owner.rgbaFormat == null) {
            // RGBA, 4 bytes per pixel
            owner.rgbaFormat = new ImgBufFormat(
                    5,
                    width,
                    height,
                    0,
                    new int[]{width * 4});
        }

        if (owner.glRender != null) {
            // A 90 or 270 degree rotation swaps the sides, so a 1280x720 video rotated 90 gives a
            // 720x1280 texture format.
            boolean swapDimension = (owner.rotation % 180 != 0);
            int renderW = swapDimension ? height : width;
            int renderH = swapDimension ? width : height;
            // external OES texture
            owner.textureFormat = new ImgTexFormat(3,
                    renderW, renderH);
            owner.textureFramePin.onFormatChanged(owner.textureFormat);
        }

        // Cleared so the sync checks start fresh for this source.
        owner.videoTimestamp = 0;
        owner.audioTimestamp = 0;
        owner.rawVideoFormat = null;
        // The luma width is rounded up to a multiple of 16 (1080 becomes 1088), and the chroma
        // stride is half that, rounded the same way (544 stays 544); stride*height covers both
        // half-height chroma planes, so 1088x1080 gives 1,175,040 + 587,520 bytes.
        int alignedWidth = ((width + 15) / 16) * 16;
        int ysize = alignedWidth * height;
        int stride = (((alignedWidth / 2) + 15) / 16) * 16;
        int vusize = stride * height;
        int filledSize =  ysize + vusize;
        byte[] buffer3 = new byte[filledSize];
        Log.d(MediaPlayerCapture.TAG, "array size: " + buffer3.length);
        //设置预先填充的buffer，来让播放器去填充 yuv数据，启动播放器
        owner.player.addVideoRawBuffer(buffer3);
        owner.player.setSpeed(owner.speed);
        owner.player.start();
    }
}
