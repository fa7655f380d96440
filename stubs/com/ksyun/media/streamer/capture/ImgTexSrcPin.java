// Stand-in for the KSY streamer SDK (not available here): the pin that uploads RGBA pictures into GL textures. There
// is no GL context here, so pictures are not uploaded and nothing is connected downstream.
package com.ksyun.media.streamer.capture;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

public class ImgTexSrcPin extends SrcPin<ImgTexFrame> {
    public ImgTexSrcPin(GLRender glRender) {
    }

    public void setUseSyncMode(boolean sync) {
    }

    public void updateFrame(ByteBuffer rgba, int stride, int width, int height, int rotation, long pts) {
    }

    public void release() {
    }
}
