/*
 * Debounced click listener on btn_yinyue; each tap it accepts calls toggleMusicPanel on the
 * RecordVideoAct, passing the clicked view along.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordVideoAct$$ViewBinder$7 extends DebouncingOnClickListener {
  final RecordVideoAct$$ViewBinder this$0;
  final RecordVideoAct val$target;

  RecordVideoAct$$ViewBinder$7(RecordVideoAct$$ViewBinder this$0, RecordVideoAct target) {
    this.this$0 = this$0;
    this.val$target = target;
  }

  @Override
  public void doClick(View view) {
    this.val$target.toggleMusicPanel(view);
  }
}
