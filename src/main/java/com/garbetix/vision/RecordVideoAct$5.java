/*
 * Listens for delete taps on a sticker view and, when the deleted item is at position zero or
 * below, clears the watermark fragment's selection and refreshes it.
 */
package com.garbetix.vision;

import com.garbetix.vision.jinshan.KSYStickerView;

class RecordVideoAct$5
  implements KSYStickerView.OnIconClickListener
{
  final RecordVideoAct activity;

  RecordVideoAct$5(RecordVideoAct activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onDeleteClick(int position)
  {
    // The null check skips work while no watermark fragment exists, and positions above zero leave
    // the selection as it is.
    if ((this.activity.watermarkFrag != null) && (position <= 0))
    {
      this.activity.watermarkFrag.setSelectedPosition(-1);
      this.activity.watermarkFrag.doNotify();
    }
  }
}
