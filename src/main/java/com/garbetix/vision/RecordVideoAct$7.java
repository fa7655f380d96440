/*
 * Handles the three buttons of a no-permission dialog: negative closes the activity, neutral opens
 * this app's page in system settings, and positive asks again for the camera and audio
 * permissions.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.util.APPConstant;

class RecordVideoAct$7
  implements NoPermissionDialog.Listener
{
  final RecordVideoAct activity;

  RecordVideoAct$7(RecordVideoAct activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onNegative()
  {
    this.activity.finish();
  }
  
  @Override
  public void onNeutral()
  {
    // The flag is set on the activity before the settings screen is started.
    this.activity.stopPending = true;
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.parse("package:com.garbetix.vision"));
    this.activity.startActivity(intent);
  }
  
  @Override
  public void onPositive()
  {
    // Request code 10 is what the activity's permission result callback receives to match this
    // request.
    ActivityCompat.requestPermissions(this.activity, APPConstant.cameraAudioPermissions, 10);
  }
}
