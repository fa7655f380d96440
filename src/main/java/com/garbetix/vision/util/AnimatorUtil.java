/*
 * Shows and hides views with short property animations: fades, a scale in or out, and a change of
 * layout height. Every animation goes through start, which sets the duration, attaches the
 * caller's optional listener and runs it. The hiding animations are wrapped by goneAtEnd, which
 * sets the view GONE when the animation ends and restores alpha and scale to 1. This keeps a
 * hidden view ready to be shown again fully.
 */
package com.garbetix.vision.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view animations: fades, scale in/out and height changes.
 */
public class AnimatorUtil {
    /**
     * Default length in milliseconds for methods that take no duration.
     */
    private static final long DURATION = 300L;

    public static void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void alphaAppear(View view) {
        alphaAppear(view, null);
    }

    /** Makes the view visible and fades it in; the listener (may be null) gets the callbacks. */
    public static void alphaAppear(View view, Animator.AnimatorListener listener) {
        // The view is made VISIBLE before the fade starts at alpha 0, so it appears from
        // transparent rather than popping in.
        view.setVisibility(View.VISIBLE);
        start(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), DURATION, listener);
    }

    public static void alphaDisappear(View view) {
        alphaDisappear(view, null);
    }

    /** Fades the view out, then sets it GONE and restores its alpha. */
    public static void alphaDisappear(View view, Animator.AnimatorListener listener) {
        start(goneAtEnd(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f), view), DURATION, listener);
    }

    public static void fadeIn(View view) {
        alphaAppear(view);
    }

    public static void fadeOut(View view) {
        alphaDisappear(view);
    }

    /** Fades the view out over the given time (ms) and sets it GONE. */
    public static void hide(View view, long duration) {
        // The fade starts from the current alpha, so a view that is already half faded continues
        // from where it is instead of jumping back to opaque.
        start(goneAtEnd(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f), view), duration, null);
    }

    public static void scaleUpIn(View view) {
        view.setVisibility(View.VISIBLE);
        // Scales X and Y together from 0 to 1 about the view's pivot.
        start(scale(view, 0f, 1f), DURATION, null);
    }

    public static void scaleDownOut(View view) {
        start(goneAtEnd(scale(view, 1f, 0f), view), DURATION, null);
    }

    public static void animateHeight(View view, int from, int to, Animator.AnimatorListener listener) {
        animateHeight(view, from, to, DURATION, listener);
    }

    /** Changes the view's layout height from {@code from} to {@code to} px over duration ms. */
    public static void animateHeight(final View view, int from, int to, long duration, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        // Each frame writes the animated int into the layout height. setLayoutParams then requests
        // a new layout so the change shows. For example, from 0 to 300 at mid-animation gives a
        // height of about 150 px.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        start(animator, duration, listener);
    }

    private static Animator scale(View view, float from, float to) {
        // playTogether runs the X and Y animators in parallel, so the view scales uniformly.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to), ObjectAnimator.ofFloat(view, "scaleY", from, to));
        return set;
    }

    private static Animator goneAtEnd(Animator animator, final View view) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        return animator;
    }

    private static void start(Animator animator, long duration, Animator.AnimatorListener listener) {
        // The listener is added after the goneAtEnd listener, so when the caller is told the
        // animation has ended, the view is already GONE.
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
