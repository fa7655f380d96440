/*
 * Touch listener on the record button that hands every MotionEvent to onRecordTouch; a true result
 * consumes it before click handling sees it.
 */
package com.garbetix.vision;

import android.view.MotionEvent;
import android.view.View;

class RecordVideoAct$$ViewBinder$3 implements View.OnTouchListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$3(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return this.val$target.onRecordTouch(event);
  }
}
