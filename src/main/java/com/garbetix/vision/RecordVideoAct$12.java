/*
 * Dialog listener whose positive button closes the RecordVideoAct by calling finish on it.
 */
package com.garbetix.vision;

import com.garbetix.vision.frag.AppMessageDialog;

class RecordVideoAct$12 extends AppMessageDialog.Listener {
  final RecordVideoAct this$0;

  RecordVideoAct$12(RecordVideoAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void onPositiveClick() {
    this.this$0.finish();
  }
}
