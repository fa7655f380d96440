/*
 * A touch listener that counts ACTION_DOWN events to tell single taps from double taps. The first
 * down fires onSingleClick at once, and a second down within 500 ms fires onDoubleClick and resets
 * the count. It returns true for every event, so the view's own touch and click handling never
 * runs.
 */
package com.garbetix.vision.widget;

import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {

    private final String tag = getClass().getSimpleName();

    private DoubleClickCallback callback;

    private int clickCount = 0;
    private long firstClickTime = 0l;
    private long secondClickTime = 0l;
    private final int doubleClickInterval = 500;

    public interface DoubleClickCallback {
        void onDoubleClick();
        void onSingleClick();
    }

    public OnDoubleClickListener(DoubleClickCallback clickCallback) {
        callback = clickCallback;
    }

    @Override public boolean onTouch(View v, MotionEvent e) {

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;

            if (1 == clickCount) {
                firstClickTime = System.currentTimeMillis();
                callback.onSingleClick();
            } else if (2 == clickCount) {
                secondClickTime = System.currentTimeMillis();
                // Example: downs at 0 and 300 ms are a double tap. Downs at 0 and 700 ms are not:
                // the second becomes a new first tap, fires onSingleClick again and restarts the
                // timing at 700.
                if (secondClickTime - firstClickTime < doubleClickInterval) {
                    if (callback != null) {
                        callback.onDoubleClick();
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                } else {
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                    callback.onSingleClick();
                }

                secondClickTime = 0;
            }
        }

        return true;
    }
}
