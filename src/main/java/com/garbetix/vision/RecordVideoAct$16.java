/*
 * Closes the music panel when the animation ends: it deselects the music button, shows the bottom
 * record controls again and hides the music layout, undoing RecordVideoAct$15.
 */
package com.garbetix.vision;

import android.animation.Animator;
import android.view.View;

import com.garbetix.vision.util.SimpleAnimatorListener;

class RecordVideoAct$16 extends SimpleAnimatorListener {
    final RecordVideoAct activity;

    RecordVideoAct$16(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.musicButton.setSelected(false);
        this.activity.recordBottomLayout.setVisibility(View.VISIBLE);
        this.activity.musicLayout.setVisibility(View.GONE);
    }
}
