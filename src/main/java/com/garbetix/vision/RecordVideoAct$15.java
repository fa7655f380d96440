/*
 * Finishes opening the music panel: when the animation ends it marks the triggering view selected,
 * attaches the music fragment on first use and hides the bottom record controls.
 */
package com.garbetix.vision;

import android.animation.Animator;
import android.view.View;

import com.garbetix.vision.frag.VideoBGMFrag;
import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$15 extends SimpleAnimatorListener {
    final RecordVideoAct activity;
    final View view;

    RecordVideoAct$15(RecordVideoAct activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setSelected(true);
        // The fragment is created once and then reused, so its music listener is set and the
        // fragment added only on the first opening.
        if(this.activity.bgmFrag == null) {
            activity.bgmFrag = new VideoBGMFrag();
            activity.bgmFrag.setOnDownLoadLinstener(new RecordVideoAct$15$1(this));
            this.activity.addFragment(R.id.lay_yinyue_part, activity.bgmFrag, VideoBGMFrag.class.getSimpleName());
        }

        this.activity.recordBottomLayout.setVisibility(View.GONE);
    }
}
