package com.garbetix.vision;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for show/hide animations: endVisibility runs when the animation ends, to set
 * the view's final visibility.
 */
public abstract class AnimatorToggleListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        endVisibility();
    }

    protected abstract void endVisibility();
}
