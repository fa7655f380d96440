// Stand-in for the KSY streamer SDK (not available here): a beauty filter with smoothing, whitening and ruddy ratios
// (0..1; no GL drawing here, so they are not kept).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgFilterBase extends ImgTexFilterBase {
    public ImgFilterBase(GLRender glRender) {
    }

    public void setGrindRatio(float ratio) {
    }

    public void setWhitenRatio(float ratio) {
    }

    public void setRuddyRatio(float ratio) {
    }
}
