/*
 * Timer task that reads the edit kit's compose progress on each tick and passes it to the dialog.
 * It scales the value by speedValue only when the speed was changed and is not the minimum.
 */
package com.garbetix.vision;

import java.util.TimerTask;

class RecordVideoAct$ComposeDialog$3
  extends TimerTask
{
  final RecordVideoAct.ComposeDialog dialog;

  RecordVideoAct$ComposeDialog$3(RecordVideoAct.ComposeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    int progress = this.dialog.activity.editKit.getProgress();
    if (this.dialog.activity.speedChanged)
    {
      // At minimum speed the progress is held below 100 until composing finishes
      if (this.dialog.activity.speedValue == this.dialog.activity.editKit.getMINSpeed())
      {
        if (progress >= 100)
        {
          // For example, a raw progress of 100 or more at minimum speed is shown as 98.
          this.dialog.updateProgress(98);
          return;
        }
        this.dialog.updateProgress(progress);
        return;
      }
      // Other speeds scale the raw value. For example, 40 at a speedValue of 1.5 becomes 60, and
      // the int cast drops any fraction.
      this.dialog.updateProgress((int)(progress * this.dialog.activity.speedValue));
      return;
    }
    this.dialog.updateProgress(progress);
  }
}
