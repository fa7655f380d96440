// Stand-in for the KSY streamer SDK (not available here): a special-effects picture filter of a numbered type (no GL
// drawing here; the type is kept).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySpecialEffectsFilter extends ImgFilterBase {
    public final int type;

    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        this.type = type;
    }
}
