/*
 * A FloatingActionButton behavior that shrinks and fades the button out when nested content
 * scrolls down and brings it back when it scrolls up. onStartNestedScroll accepts any vertical
 * scroll, and onNestedScroll picks the direction from dyConsumed. The animating flag, set by the
 * out-animation's listener, keeps a running out-animation from being restarted.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class CustomFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    boolean animating = false;

    /**
     * CoordinatorLayout calls this (Context, AttributeSet) constructor when the behavior is named
     * in layout XML. Neither argument is used.
     */
    public CustomFABBehavior(Context context, AttributeSet attributeSet){
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved up (the user scrolled down). Hiding also
        // needs the button visible and not already animating out. Showing checks only visibility,
        // which is GONE once the out-animation ends.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            animateIn(child);
        }
    }

    private void animateOut(FloatingActionButton button) {
        ViewCompat.animate(button).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    private void animateIn(FloatingActionButton button) {
        button.setVisibility(View.VISIBLE);
        // ViewCompat.animate reuses one animator per view, so setListener(null) removes the
        // out-animation's listener. Without it, that listener's end callback would set the button
        // GONE again right after it is shown.
        ViewCompat.animate(button).scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                .setInterpolator(interpolator).withLayer().setListener(null)
                .start();
    }
}
