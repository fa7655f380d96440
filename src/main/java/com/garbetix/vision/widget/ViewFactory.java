package com.garbetix.vision.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbetix.vision.util.AsyncImage;

/**
 * Builds the page views of the banner pager.
 */
public class ViewFactory {

    /**
     * A full-size, centre-cropped image that loads the picture at url.
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AsyncImage.loadPhoto(context, url, imageView);
        return imageView;
    }
}
