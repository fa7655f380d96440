/*
 * Scales each ViewPager page by its distance from the centre. The centred page is drawn at
 * MAX_SCALE, shrinking linearly to MIN_SCALE one page away.
 */
package com.garbetix.vision.util;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.88F;
    public static final float MAX_SCALE = 1.05F;

    @Override
    public void transformPage(View view, float position) {
        float scale;
        // Positions are clamped to [-1, 1], so pages further off stay at MIN_SCALE instead of
        // shrinking more.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        if (position < 0) {
            // For example, position -0.5 gives 0.88 + 0.5 × 0.17 = 0.965, and position 0 gives
            // 1.05.
            scale = MIN_SCALE + (1 + position) * (MAX_SCALE - MIN_SCALE);
        } else {
            // Mirrors the negative branch, so position 0.5 also gives 0.965.
            scale = MIN_SCALE + (1 - position) * (MAX_SCALE - MIN_SCALE);
        }

        view.setScaleX(scale);
        view.setScaleY(scale);

        // API 19 以下需手动让父布局重新布局
        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }
    }
}
