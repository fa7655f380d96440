/*
 * A ScrollView that takes over a vertical drag from its children once the finger has moved past
 * the system touch slop. As soon as the content scrolls, it also hides an attached comment bar and
 * closes its keyboard. The bar must be supplied through changeSoftInPutState before any scroll
 * happens, because onScrollChanged reads it directly.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private int downX;
    private int downY;
    /**
     * The slop is scaled to screen density and is read in every constructor.
     */
    private int touchSlop;
    private CommentBar commentBar;
    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//获取TouchSlop值
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay comparable while the
                // content moves under the finger; downX is stored but only Y is compared.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: with a slop of 24 px and a down at y = 500, a move to 520 (20 px) is
                // not intercepted, but 530 (30 px) is, and the ScrollView then receives the rest
                // of the gesture.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll, even by one pixel, closes the keyboard and hides the bar; it stays GONE
        // until other code shows it again.
        if (commentBar.getVisibility() == View.VISIBLE){
            commentBar.closeComment();
            commentBar.setVisibility(GONE);
        }
        View lastView = getChildAt(getChildCount() - 1);
        // The distance still left to scroll: the last child's bottom minus the bottom of the
        // viewport in content coordinates, which is 0 at the end.
        int bottom = lastView.getBottom() - (getHeight() + getScrollY());
        if (0 == bottom) {
        }
        super.onScrollChanged(l, t, oldl, oldt);


    }

    public void changeSoftInPutState(CommentBar commentBar) {
        this.commentBar = commentBar;
    }

    public void setListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
