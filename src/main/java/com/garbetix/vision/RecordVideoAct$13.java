/*
 * Runnable that, each time it runs, makes the RecordVideoAct's deleteButton visible.
 */
package com.garbetix.vision;

import android.view.View;

class RecordVideoAct$13 implements Runnable {
  final RecordVideoAct this$0;

  RecordVideoAct$13(RecordVideoAct this$0) {
    this.this$0 = this$0;
  }

  @Override
  public void run() {
    this.this$0.deleteButton.setVisibility(View.VISIBLE);
  }
}
