/*
 * Finishes opening the watermark panel by creating the watermark fragment on first use, wiring its
 * item clicks and adding it to the lay_shuiyin_part container.
 */
package com.garbetix.vision;

import android.animation.Animator;

import com.garbetix.vision.frag.VideoWaterMarkFrag;
import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$17 extends SimpleAnimatorListener {
    final RecordVideoAct activity;

    RecordVideoAct$17(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Later openings reuse the existing fragment; unlike the music panel, no selection or
        // visibility changes happen here.
        if(this.activity.watermarkFrag == null) {
            activity.watermarkFrag = new VideoWaterMarkFrag();
            activity.watermarkFrag.setOnMarkItemClickListener(new RecordVideoAct$17$1(this));
            this.activity.addFragment(R.id.lay_shuiyin_part, activity.watermarkFrag, VideoWaterMarkFrag.class.getSimpleName());
        }

    }
}
