// Stand-in for the KSY shortvideo SDK (not available here): stickers flattened into one bitmap, with its place.
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;

public class StickerInfo {
    public Bitmap bitmap;
    public int left, top, width, height;
}
