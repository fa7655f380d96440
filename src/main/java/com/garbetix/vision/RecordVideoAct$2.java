/*
 * Dialog button handler that finishes the activity for whichever button index it receives.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

class RecordVideoAct$2 implements DialogInterface.OnClickListener {
    final RecordVideoAct activity;

    RecordVideoAct$2(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
