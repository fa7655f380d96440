/*
 * Receives the result of a watermark bitmap build. On success it closes the watermark dialog, puts
 * the bitmap on the sticker panel at the activity's stickerBoxInfo and hides the panel; on error
 * it only closes the dialog.
 */
package com.garbetix.vision;

import android.graphics.Bitmap;

import com.garbetix.vision.jinshan.WaterMarkManager;

class RecordVideoAct$17$1$1 implements WaterMarkManager.OnMakerListener {
    final RecordVideoAct$17$1 itemClickListener;

    RecordVideoAct$17$1$1(RecordVideoAct$17$1 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        this.itemClickListener.animatorListener.activity.watermarkFrag.dismissDialog();
        // Old stickers are removed before the new one is added, so a repeated choice replaces
        // rather than stacks.
        this.itemClickListener.animatorListener.activity.stickerPanel.removeStickers();
        this.itemClickListener.animatorListener.activity.stickerPanel.addSticker(bitmap, this.itemClickListener.animatorListener.activity.stickerBoxInfo);
        this.itemClickListener.animatorListener.activity.hideWatermarkPanel();
    }

    @Override
    public void onError() {
        this.itemClickListener.animatorListener.activity.watermarkFrag.dismissDialog();
    }
}
