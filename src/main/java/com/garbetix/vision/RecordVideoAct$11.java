/*
 * Dismiss listener that sets cameraErrorShown back to false on the RecordVideoAct whenever the
 * dialog is dismissed, however it was closed.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

class RecordVideoAct$11 implements DialogInterface.OnDismissListener {
  final RecordVideoAct this$0;

  RecordVideoAct$11(RecordVideoAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.this$0.cameraErrorShown = false;
  }
}
