/*
 * Button handler for the compose dialog that cancels the work in progress. In mode 0 it stops
 * video composing and clears flashEnabled. In any other mode it dismisses the compose alert, sets
 * audioPending and calls the ffmpeg kit's audioKill. Both branches end by closing the dialog.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

class RecordVideoAct$ComposeDialog$1
  implements DialogInterface.OnClickListener
{
  final RecordVideoAct.ComposeDialog dialog;

  RecordVideoAct$ComposeDialog$1(RecordVideoAct.ComposeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    if (this.dialog.mode == 0)
    {
      this.dialog.activity.editKit.stopCompose();
      this.dialog.activity.flashEnabled = false;
      this.dialog.closeDialog();
      return;
    }
    this.dialog.activity.composeAlert.dismiss();
    this.dialog.activity.audioPending = true;
    this.dialog.activity.ffmpegKit.audioKill();
    this.dialog.closeDialog();
  }
}
