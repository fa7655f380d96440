/*
 * Click listener that passes every tap on its view to the activity's bindGuideViews.
 */
package com.garbetix.vision;

import android.view.View;

class RecordVideoAct$6
  implements View.OnClickListener
{
  final RecordVideoAct activity;

  RecordVideoAct$6(RecordVideoAct activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.bindGuideViews();
  }
}
