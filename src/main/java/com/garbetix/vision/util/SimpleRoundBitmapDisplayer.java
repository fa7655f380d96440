/*
 * Shows images loaded through Universal Image Loader with rounded corners. display wraps each
 * bitmap in a SimpleRoundedDrawable and hands it to the wrapped ImageView. The drawable fills a
 * rounded rectangle through a BitmapShader, and the rectangle follows the drawable's bounds,
 * starting at the bitmap's size.
 */
package com.garbetix.vision.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 圆角的 BitmapDisplayer
 */
public class SimpleRoundBitmapDisplayer implements BitmapDisplayer {
    /**
     * Corner radius in pixels; it is given to every drawable this displayer creates.
     */
    protected final int cornerRadius;

    public SimpleRoundBitmapDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware makes display throw
        // IllegalArgumentException before anything is set.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new SimpleRoundedDrawable(bitmap, cornerRadius));
    }

    /**
     * A non-static inner class, so each drawable also holds a reference to the displayer that
     * created it.
     */
    public class SimpleRoundedDrawable extends Drawable {
        private final RectF bounds = new RectF();
        private int radius;
        private final Paint paint;

        public SimpleRoundedDrawable(Bitmap bitmap, int cornerRadius) {
            this.radius = cornerRadius;

            // Bounds start at the bitmap's size so draw works before any onBoundsChange. CLAMP
            // repeats the edge pixels wherever the rectangle reaches past the bitmap.
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        public void draw(Canvas canvas) {
            // The same radius is used for both the x and y corner radii.
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the areas outside the rounded corners are left transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The new bounds replace the bitmap-sized rectangle, but the shader is not rescaled.
            // The bitmap stays at its own size, so the shape crops it or extends its edge pixels
            // rather than stretching it.
            this.bounds.set(bounds);
        }
    }
}
