/*
 * A LinearLayout whose drag gestures can be locked with changeScrollState.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ControllLinearLayout extends LinearLayout {

    private boolean scrollLocked;

    public ControllLinearLayout(Context context) {
        super(context);
    }

    public ControllLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, every MOVE is intercepted, so children get a cancel and stop dragging.
        // DOWN and UP take the normal path, so a tap without movement still reaches a child.
        if(scrollLocked){
            if(ev.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }else {
                return super.onInterceptTouchEvent(ev);
            }
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void changeScrollState(boolean scrollLocked){
        this.scrollLocked = scrollLocked;
    }

}
