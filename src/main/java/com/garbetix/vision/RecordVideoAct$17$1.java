package com.garbetix.vision;

import com.garbetix.vision.frag.VideoWaterMarkFrag;
import com.garbetix.vision.jinshan.WaterMarkManager;

class RecordVideoAct$17$1 implements VideoWaterMarkFrag.OnMarkItemClickListener {
    final RecordVideoAct$17 animatorListener;

    RecordVideoAct$17$1(RecordVideoAct$17 animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    public void onItemClick(VideoWaterMarkFrag.WaterMark waterMark) {
        // Each click replaces mWaterMarkManager with a new one built from the item's flag. The
        // bitmap arrives through the callback.
        this.animatorListener.activity.mWaterMarkManager = new WaterMarkManager(this.animatorListener.activity, waterMark.getFlag(), new RecordVideoAct$17$1$1(this));
    }
}
