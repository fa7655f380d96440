// Stand-in for the KSY streamer SDK (not available here): a tone-curve picture filter; reads the curve file (.acv)
// it is given and keeps its bytes (no GL drawing here).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgBeautyToneCurveFilter extends ImgFilterBase {
    public byte[] curve;

    public ImgBeautyToneCurveFilter(GLRender glRender) {
        super(glRender);
    }

    public void setFromCurveFileInputStream(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            curve = out.toByteArray();
        } catch (IOException e) {
            curve = null;
        }
    }
}
