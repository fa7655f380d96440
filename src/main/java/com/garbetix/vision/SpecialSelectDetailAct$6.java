/*
 * Click handler that opens the full comment list, passing the activity's video, its current
 * commentCount and a fixed 0.
 */
package com.garbetix.vision;

import android.view.View;

class SpecialSelectDetailAct$6 implements View.OnClickListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$6(SpecialSelectDetailAct specialselectdetailact) {
        this.activity = specialselectdetailact;
    }

    public void onClick(View v) {
        MoreCommentListActivity.callMe(this.activity, this.activity.video, this.activity.commentCount, 0);
    }
}
