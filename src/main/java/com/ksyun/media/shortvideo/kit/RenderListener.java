/*
 * Ties the video surface to the GL context: when GL is ready it creates an OES texture, replaces
 * any old SurfaceTexture and Surface with new ones bound to that texture unless in fast play mode,
 * and hands the surface to the player; when GL is released it detaches and frees them.
 */
package com.ksyun.media.shortvideo.kit;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.GlUtil;

class RenderListener implements GLRender.GLRenderListener {
    private final MediaPlayerCapture owner;

    RenderListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onReady() {
        owner.textureId = GlUtil.createOESTextureObject();

        // Objects from an earlier GL context are released before they are replaced.
        if (owner.surfaceTexture != null) {
            owner.surfaceTexture.release();
        }
        if (owner.surface != null) {
            owner.surface.release();
        }

        if (!owner.fastPlayMode) {
            owner.surfaceTexture = new SurfaceTexture(owner.textureId);
            owner.surfaceTexture.setOnFrameAvailableListener(owner);
            owner.surface = new Surface(owner.surfaceTexture);
            if (owner.player != null) {
                owner.player.setSurface(owner.surface);
                // If playback is already running, the prepared callback has already sized its
                // texture, so the new texture is sized here from the current video size.
                if (owner.player.isPlaying()) {
                    int width = owner.player.getVideoWidth();
                    int height = owner.player.getVideoHeight();
                    Log.d(MediaPlayerCapture.TAG, "onReady " + width + "x" + height);
                    owner.surfaceTexture.setDefaultBufferSize(width, height);
                }
            }
        }
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void onReleased() {
        if (owner.player != null) {
            owner.player.setSurface(null);
        }
        if (owner.surfaceTexture != null) {
            owner.surfaceTexture.release();
            owner.surfaceTexture = null;
        }
        if (owner.surface != null) {
            owner.surface.release();
            owner.surface = null;
        }
    }
}
