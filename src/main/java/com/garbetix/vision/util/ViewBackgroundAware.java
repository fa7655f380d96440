/*
 * Lets the image loader deliver an image into any View by setting it as the background; the
 * ViewAware base calls one of the two setters, depending on whether it holds a drawable or a
 * bitmap.
 */
package com.garbetix.vision.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Image loader target that puts the image into any view's background.
 */
public class ViewBackgroundAware extends ViewAware {

    public ViewBackgroundAware(View view) {
        super(view);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // Using the view's resources gives the wrapped bitmap the screen density.
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
