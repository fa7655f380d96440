package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Topic tags of a comment header, laid out left to right and wrapped onto new lines.
 */
public class TagCloudLayout extends AutoNextLineLinearlayout {

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
