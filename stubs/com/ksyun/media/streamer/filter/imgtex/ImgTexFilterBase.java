// Stand-in for the KSY streamer SDK (not available here): base of the GL picture filters (no GL drawing here).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterBase {
    protected final GLRender glRender;

    public ImgTexFilterBase(GLRender glRender) {
        this.glRender = glRender;
    }
}
