/*
 * Debounced click listener bound to the btn_delete view; each tap it accepts calls onDeleteClick
 * on the RecordVideoAct held in val$target.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordVideoAct$$ViewBinder$4 extends DebouncingOnClickListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$4(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public void doClick(View view) {
    this.val$target.onDeleteClick();
  }
}
