/*
 * Button handler that only dismisses the activity's compose alert, without stopping the compose or
 * audio work.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

class RecordVideoAct$ComposeDialog$2
  implements DialogInterface.OnClickListener
{
  final RecordVideoAct.ComposeDialog dialog;

  RecordVideoAct$ComposeDialog$2(RecordVideoAct.ComposeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.activity.composeAlert.dismiss();
  }
}
