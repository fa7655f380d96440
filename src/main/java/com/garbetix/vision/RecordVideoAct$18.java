/*
 * Closes the watermark panel when the animation ends by calling setWatermarkPanel(false) on the
 * activity.
 */
package com.garbetix.vision;

import android.animation.Animator;

import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$18 extends SimpleAnimatorListener {
    final RecordVideoAct activity;

    RecordVideoAct$18(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.setWatermarkPanel(false);
    }
}
