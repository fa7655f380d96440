/*
 * Applies the filter picked in the filter fragment to the record kit's image-texture filter
 * manager. Each click maps the item id to a filter: 0 clears it, 1 and 2 pass a type number with
 * the GL renderer, 3 to 10 build a special-effects filter with a per-id effect number, and 11 and
 * 12 build a tone-curve filter from a raw resource. Ids outside 0 to 12 change nothing but the
 * beauty button.
 */
package com.garbetix.vision;

import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyToneCurveFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.garbetix.vision.frag.VideoFilterFrag;

class RecordVideoAct$19$1 implements VideoFilterFrag.OnFilterItemClickListener {
    final RecordVideoAct$19 animatorListener;

    RecordVideoAct$19$1(RecordVideoAct$19 animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    public void onItemClick(int id) {
        // The beauty button is deselected and its icon reset on every click, even for an id that
        // matches no branch.
        this.animatorListener.activity.beautyButton.setSelected(false);
        this.animatorListener.activity.beautyButton.setImageResource(R.drawable.recordvideo_meiyan2);
        ImgBeautySpecialEffectsFilter filter;
        if(id == 0) {
            // The cast makes the null argument resolve to the ImgFilterBase overload of setFilter.
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter((ImgFilterBase)null);
        } else if(id == 1) {
            // Ids 1 and 2 pass the GL renderer and a type number, 17 or 19, instead of a filter
            // object.
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(this.animatorListener.activity.recordKit.getGLRender(), 17);
        } else if(id == 2) {
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(this.animatorListener.activity.recordKit.getGLRender(), 19);
        } else if(id == 3) {
            // Ids 3 to 9 pass effect number id minus 2, so id 5 gives 3 and id 9 gives 7; id 10
            // breaks the pattern with 12. Each click builds a new filter object.
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 1);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 4) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 2);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 5) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 3);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 6) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 4);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 7) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 5);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 8) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 6);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        } else if(id == 9) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 7);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        }else if(id == 10) {
            filter = new ImgBeautySpecialEffectsFilter(this.animatorListener.activity.recordKit.getGLRender(), this.animatorListener.activity, 12);
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(filter);
        }
        else if(id == 11) {
            ImgBeautyToneCurveFilter mImFilterBefore = new ImgBeautyToneCurveFilter(this.animatorListener.activity.recordKit.getGLRender());
            // The curve data comes from R.raw.fugu for id 11 and R.raw.jiaopian for id 12; each
            // click opens a new resource stream and builds a new tone-curve filter before setting
            // it.
            mImFilterBefore.setFromCurveFileInputStream(this.animatorListener.activity.getResources().openRawResource(R.raw.fugu));
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(mImFilterBefore);
        } else if(id == 12) {
            ImgBeautyToneCurveFilter mImFilterBefore = new ImgBeautyToneCurveFilter(this.animatorListener.activity.recordKit.getGLRender());
            mImFilterBefore.setFromCurveFileInputStream(this.animatorListener.activity.getResources().openRawResource(R.raw.jiaopian));
            this.animatorListener.activity.recordKit.getImgTexFilterMgt().setFilter(mImFilterBefore);
        }

    }
}
