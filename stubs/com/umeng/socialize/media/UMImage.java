// Stand-in for Umeng socialize (not available here): a share image, from a bitmap or an image URL (no platform
// receives it here, so it holds nothing).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String imageUrl) {
    }
}
