// Stand-in for the KSY shortvideo SDK (not available here): how a selected sticker's help box is drawn: its frame
// paint and the delete and rotate icons at its corners.
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class StickerHelpBoxInfo {
    public Bitmap deleteBit;
    public Bitmap rotateBit;
    public Paint helpBoxPaint;
}
