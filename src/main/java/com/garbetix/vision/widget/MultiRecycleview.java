/*
 * A RecyclerView that claims drag events for itself whenever its first item is fully visible,
 * taking those moves away from its child views; otherwise interception is left to RecyclerView. It
 * requires a LinearLayoutManager, because onInterceptTouchEvent casts the layout manager to that
 * type.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiRecycleview extends RecyclerView {
    public MultiRecycleview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRecycleview(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        getLayoutManager().getChildCount();
        ((LinearLayoutManager) getLayoutManager()).getItemCount();
        // 第一项完全可见时拦截滚动事件
        if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 && action == MotionEvent.ACTION_MOVE) {
            // Only ACTION_MOVE is claimed, and only while item 0 is fully visible. Other touch
            // events go to RecyclerView.
            return true;
        }
        // Reached for down, up and other non-move events, or when item 0 is not fully visible;
        // this includes -1 when no item is fully visible.
        return super.onInterceptTouchEvent(e);
    }


}
