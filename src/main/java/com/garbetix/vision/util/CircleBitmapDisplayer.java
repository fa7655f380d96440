package com.garbetix.vision.util;

/**
 * Shows the loaded bitmap cut to a circle (avatars), through the image loader's own circle drawable.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
