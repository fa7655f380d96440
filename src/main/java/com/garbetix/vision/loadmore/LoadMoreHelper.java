/*
 * Scroll listener that, when scrolling stops with nothing left below, animates a footer view into
 * sight and only after that 300 ms animation ends calls the load-more listener. The
 * loadingInProgress flag blocks repeat triggers until onLoadMoreComplete hides the footer and
 * clears it, so callers must report completion before another trigger can fire. The constructor
 * gives the footer view a circular shadowed background and starts it transparent.
 */
package com.garbetix.vision.loadmore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garbetix.vision.util.SimpleAnimatorListener;

/**
 * 滚动到底部时显示加载动画并触发加载更多的监听器
 *
 */
public class LoadMoreHelper extends RecyclerView.OnScrollListener {

    private View targetView;
    private boolean loadingInProgress = false;
    private ILoadMoreListener listener;
    /**
     * Pixel offset for the footer's entry slide: translationY runs from 100 to -100, a 200px rise.
     */
    private final int triggerOffset = 100;

    public LoadMoreHelper(View view,ILoadMoreListener loadMoreListener) {
        this.targetView = view;
        this.listener = loadMoreListener;

        new CircleBGWrapper(view);
        hideFooterImmediately();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Ignoring idle events while a load runs keeps a second settle at the bottom from starting
        // another load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingInProgress) {
            if (isAtEnd(recyclerView)) {
                loadingInProgress = true;
                showFooterAnimation();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // do nothing
    }

    /**
     * 加载完成，隐藏footer
     */
    public void onLoadMoreComplete() {
        hideFooterAnimation();
    }

    /**
     * call eventHandler
     */
    final void notifyLoadMore() {
        if (listener != null)
            listener.onLoadMore();
    }

    // 页面已到末尾
    private boolean isAtEnd(RecyclerView recyclerView) {
        return !canScrollDown(recyclerView);
    }

    private boolean canScrollDown(RecyclerView recyclerView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if(ViewCompat.canScrollVertically(recyclerView, 1)) {
                return true;
            } else {
                return recyclerView.getScrollY() < recyclerView.getHeight();
            }
        }
        return ViewCompat.canScrollVertically(recyclerView, 1);
    }

    void showFooterAnimation() {
        Animator animator;
        AnimatorSet translate = new AnimatorSet();
        translate.playTogether(
                ObjectAnimator.ofFloat(targetView, "translationY", triggerOffset, -triggerOffset),
                ObjectAnimator.ofFloat(targetView, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(targetView, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(targetView, "alpha", 0, 1)
        );
        translate.setDuration(300);
        translate.setInterpolator(new LinearInterpolator());
        // The listener is called at animation end, not start, so the load begins once the footer
        // is fully shown.
        translate.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyLoadMore();
            }
        });
        animator = translate;
        animator.start();
    }

    void hideFooterImmediately() {
        // A 10 ms alpha animation to 0 hides the view almost at once without touching its scale.
        ObjectAnimator.ofFloat(targetView, "alpha", 0).setDuration(10).start();
    }

    void hideFooterAnimation() {
        Animator animator;
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 0),
                ObjectAnimator.ofFloat(targetView, "scaleY", 0),
                ObjectAnimator.ofFloat(targetView, "alpha", 0)
        );
        scaleDown.setDuration(300);
        scaleDown.setInterpolator(new LinearInterpolator());
        animator = scaleDown;
        animator.start();
        // The flag clears as soon as the shrink starts, not when it ends, so a new trigger may
        // overlap the closing animation.
        loadingInProgress = false;
    }

}
