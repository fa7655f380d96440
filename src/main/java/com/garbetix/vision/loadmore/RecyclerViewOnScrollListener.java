/*
 * Notifies its OnScrollBottomListener each time scrolling settles to idle with the list unable to
 * scroll further down. It keeps no state, so it may fire many times at the same bottom; any
 * filtering of repeats is up to the listener.
 */
package com.garbetix.vision.loadmore;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * 滚动停止在底部时通知OnScrollBottomListener
 *
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private OnScrollBottomListener bottomListener;

    public RecyclerViewOnScrollListener(OnScrollBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (isAtEnd(recyclerView)) {
                if (bottomListener != null)
                    bottomListener.onScrollBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // do nothing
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
        // Direction 1 asks whether content remains below, so a false result means the end has been
        // reached.
        return ViewCompat.canScrollVertically(recyclerView, 1);
    }

}
