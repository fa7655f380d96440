/*
 * Finishes opening the filter panel: it creates the filter fragment once, routes its item clicks
 * to RecordVideoAct$19$1 and adds it to the lay_lvjing_part container.
 */
package com.garbetix.vision;

import android.animation.Animator;

import com.garbetix.vision.frag.VideoFilterFrag;
import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$19 extends SimpleAnimatorListener {
    final RecordVideoAct activity;

    RecordVideoAct$19(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A non-null filterFrag means the fragment is already attached, so nothing is done.
        if(this.activity.filterFrag == null) {
            activity.filterFrag = new VideoFilterFrag();
            activity.filterFrag.setOnFilterItemClickListener(new RecordVideoAct$19$1(this));
            this.activity.addFragment(R.id.lay_lvjing_part, activity.filterFrag, VideoFilterFrag.class.getSimpleName());
        }

    }
}
