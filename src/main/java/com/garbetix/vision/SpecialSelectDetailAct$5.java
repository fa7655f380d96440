package com.garbetix.vision;

import android.view.View;

class SpecialSelectDetailAct$5 implements View.OnClickListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$5(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    /**
     * Passes the video's current favor count and this screen's listType along with the video.
     */
    public void onClick(View v) {
        FavorUserListActivity.callMe(this.activity, this.activity.video.getFavorCount(), this.activity.listType, this.activity.video);
    }
}
