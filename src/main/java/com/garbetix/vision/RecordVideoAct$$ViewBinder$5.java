/*
 * Debounced click listener on btn_next calling onNextClick, the same method the recording timer
 * step calls when the 30-second limit is reached.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordVideoAct$$ViewBinder$5 extends DebouncingOnClickListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$5(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public void doClick(View view) {
    this.val$target.onNextClick();
  }
}
