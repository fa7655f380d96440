// Stand-in for the KSY shortvideo SDK (not available here): the base of a view that holds stickers over the preview;
// subclasses keep and draw the stickers.
package com.ksyun.media.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public abstract class KSYStickerView extends View {
    public KSYStickerView(Context context) {
        super(context);
    }

    public KSYStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void addSticker(Bitmap bitmap, StickerHelpBoxInfo info);

    public abstract void hideHelpTool();

    public abstract void removeStickers();

    public abstract StickerInfo saveStickers();
}
