/*
 * Gives a view a filled circular background with a shadow, chosen by platform level. On Lollipop
 * and later it uses a plain oval drawable plus elevation. On earlier levels it draws its own
 * radial-gradient halo around the oval, switches the view to a software layer so the paint's
 * shadow layer renders, and pads the view by the shadow radius. All work happens once in the
 * constructor, which applies a 40dp circle (20dp radius) in the default background color; the
 * result lives on the view itself.
 */
package com.garbetix.vision.loadmore;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Wraps Circular View Background in a shadow on Pre Lollipop
 * or sets a circular outline and elevation on Lollipop 5.0+.
 */
public class CircleBGWrapper {

    private static final int DEFAULT_SIZE = 40;

    private static final float SHADOW_RADIUS = 3.5f;
    private static final float SHADOW_DX = 0;
    private static final float SHADOW_DY = 1.75f;


    private static final int DEFAULT_BACKGROUND_COLOR = 0xfffafafa;
    private static final int SHADOW_COLOR = 0x1E000000;
    private static final int GRADIENT_CENTER_COLOR = 0x3D000000;
    private static final int ELEVATION = 4;
    private int shadowRadius;

    private View targetView;

    public CircleBGWrapper(View view) {
        this.targetView = view;
        applyShadowBackground(DEFAULT_BACKGROUND_COLOR, DEFAULT_SIZE/2);
    }

    private void applyShadowBackground(int color, float radius) {
        float density = targetView.getContext().getResources().getDisplayMetrics().density;
        ShapeDrawable circle;
        // Sizes are dp values scaled by screen density and truncated to whole pixels: at density
        // 2, radius 20 gives diameter 80px, shadowRadius 7px and dy 3px (3.5 truncated).
        final int diameter = (int) (radius * density * 2);

        final int dy = (int) (SHADOW_DY * density);
        final int dx = (int) (SHADOW_DX * density);
        shadowRadius = (int) (SHADOW_RADIUS * density);

        if (isElevationSupported()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(targetView, ELEVATION * density);
        } else {
            OvalShape oval = new OvalShadow(shadowRadius, diameter);
            circle = new ShapeDrawable(oval);
            // Paint shadow layers on shapes render only in software, so the view's layer is set to
            // software with the circle's paint.
            ViewCompat.setLayerType(targetView, ViewCompat.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, dx, dy, SHADOW_COLOR);
            final int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            targetView.setPadding(padding, padding, padding, padding);
        }

        circle.getPaint().setColor(color);
        targetView.setBackgroundDrawable(circle);

    }

    private boolean isElevationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Draws two concentric circles centered on the view's current width and height: first the
     * gradient halo of radius diameter/2 + shadowRadius, then the filled circle of radius
     * diameter/2 with the drawable's own paint.
     */
    private class OvalShadow extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint;
        private int diameter;

        public OvalShadow(int shadowRadius, int circleDiameter) {
            super();
            shadowPaint = new Paint();
            CircleBGWrapper.this.shadowRadius = shadowRadius;
            this.diameter = circleDiameter;
            gradient = new RadialGradient(
                this.diameter/2,
                this.diameter/2,
                CircleBGWrapper.this.shadowRadius,
                new int[] {GRADIENT_CENTER_COLOR, Color.TRANSPARENT},
                null,
                Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleBGWrapper.this.targetView.getWidth();
            final int viewHeight = CircleBGWrapper.this.targetView.getHeight();
            canvas.drawCircle(
                viewWidth / 2 ,
                viewHeight / 2 ,
                (diameter / 2 + shadowRadius), shadowPaint);
            canvas.drawCircle(
                viewWidth / 2,
                viewHeight / 2,
                (diameter / 2), paint);
        }

    }
}
