/*
 * Task that applies a visibility value, captured when the task is built, to the activity's delete
 * button whenever it runs.
 */
package com.garbetix.vision;

class RecordVideoAct$9
  implements Runnable
{
  final RecordVideoAct activity;
  final int visibility;

  RecordVideoAct$9(RecordVideoAct activity, int visibility)
  {
    this.activity = activity;
    this.visibility = visibility;
  }
  
  @Override
  public void run()
  {
    this.activity.deleteButton.setVisibility(this.visibility);
  }
}
