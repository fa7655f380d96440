/*
 * Closes the filter panel when the animation ends by calling setFilterPanel(false) on the
 * activity.
 */
package com.garbetix.vision;

import android.animation.Animator;

import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$20 extends SimpleAnimatorListener {
    final RecordVideoAct activity;

    RecordVideoAct$20(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.setFilterPanel(false);
    }
}
