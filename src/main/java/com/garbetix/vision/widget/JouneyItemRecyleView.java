/*
 * A RecyclerView whose three constructors and touch-intercept override all pass straight through
 * to RecyclerView, so it behaves exactly like its parent class.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JouneyItemRecyleView extends RecyclerView {

    public JouneyItemRecyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JouneyItemRecyleView(Context context) {
        super(context);
    }

    public JouneyItemRecyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }


}
