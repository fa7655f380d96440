// Stand-in for the KSY streamer SDK (not available here): a beauty filter; keeps its smoothing, whitening and ruddy
// ratios (0..1).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgFilterBase extends ImgTexFilterBase {
    public float grindRatio, whitenRatio, ruddyRatio;

    public ImgFilterBase(GLRender glRender) {
        super(glRender);
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
