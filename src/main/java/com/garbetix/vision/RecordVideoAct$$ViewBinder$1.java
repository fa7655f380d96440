/*
 * Debounced click listener on the record button that forwards each accepted tap to onRecordClick
 * on the RecordVideoAct held in val$target.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordVideoAct$$ViewBinder$1 extends DebouncingOnClickListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$1(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public void doClick(View view) {
    this.val$target.onRecordClick();
  }
}
