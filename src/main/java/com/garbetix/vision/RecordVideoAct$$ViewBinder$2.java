/*
 * Long-click listener on the record button that returns onRecordLongClick's result; returning true
 * consumes the press, so no plain click follows.
 */
package com.garbetix.vision;

import android.view.View;

class RecordVideoAct$$ViewBinder$2 implements View.OnLongClickListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$2(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public boolean onLongClick(View view) {
    return this.val$target.onRecordLongClick();
  }
}
