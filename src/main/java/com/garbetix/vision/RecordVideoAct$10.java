/*
 * Positive-button handler of a dialog: it deletes every file in recordedPaths, removes the
 * MediaStore video row for outputPath and finishes the activity, first opening LocalAlbumAct only
 * when val$openAlbum is false.
 */
package com.garbetix.vision;

import android.provider.MediaStore;
import android.text.TextUtils;

import com.garbetix.vision.frag.AppMessageDialog;

import java.io.File;

class RecordVideoAct$10 extends AppMessageDialog.Listener {
  final RecordVideoAct this$0;
  final boolean val$openAlbum;

  RecordVideoAct$10(RecordVideoAct this$0, boolean openAlbum) {
    this.this$0 = this$0;
    this.val$openAlbum = openAlbum;
  }

  @Override
  public void onPositiveClick() {
    for (String p : this.this$0.recordedPaths) {
      new File(p).delete();
    }
    // The row is matched on its _data column; the step is skipped when outputPath is null or
    // empty.
    if (!TextUtils.isEmpty(this.this$0.outputPath))
      this.this$0.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{ this.this$0.outputPath });
    if (!this.val$openAlbum) {
      String fromType = this.this$0.getIntent().getStringExtra("fromtype");
      // When the intent lacks the extra, the literal "fromtype" is passed on.
      if (fromType == null) {
        fromType = "fromtype";
      }
      LocalAlbumAct.callMe(this.this$0, this.this$0.intentTag, fromType);
    }
    this.this$0.finish();
  }
}
