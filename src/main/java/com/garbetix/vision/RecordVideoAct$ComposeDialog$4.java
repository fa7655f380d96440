/*
 * Runnable that writes a captured progress value into the dialog's progress text as a percentage,
 * so 42 shows as "42%".
 */
package com.garbetix.vision;

class RecordVideoAct$ComposeDialog$4
  implements Runnable
{
  final RecordVideoAct.ComposeDialog dialog;
  final int progress;

  RecordVideoAct$ComposeDialog$4(RecordVideoAct.ComposeDialog dialog, int progress)
  {
    this.dialog = dialog;
    this.progress = progress;
  }
  
  @Override
  public void run()
  {
    this.dialog.progressText.setText(String.valueOf(this.progress) + "%");
  }
}
