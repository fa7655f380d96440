// Stand-in for the KSY streamer SDK (not available here): a tone-curve picture filter (no GL drawing here, so the
// curve file (.acv) it is given is only closed).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.IOException;
import java.io.InputStream;

public class ImgBeautyToneCurveFilter extends ImgFilterBase {
    public ImgBeautyToneCurveFilter(GLRender glRender) {
        super(glRender);
    }

    public void setFromCurveFileInputStream(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
