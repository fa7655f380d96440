/*
 * Reacts to an image filter failing during recording by showing a short toast and setting the
 * record kit's filter back to index zero on its GL render.
 */
package com.garbetix.vision;

import android.widget.Toast;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;

class RecordVideoAct$8
  implements ImgFilterBase.OnErrorListener
{
  final RecordVideoAct activity;

  RecordVideoAct$8(RecordVideoAct activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(ImgTexFilterBase filter, int errorCode)
  {
    Toast.makeText(this.activity, "当前机型不支持该滤镜", 0).show();
    // The reset passes the kit's own GL render so the replacement filter uses the same render.
    this.activity.recordKit.getImgTexFilterMgt().setFilter(this.activity.recordKit.getGLRender(), 0);
  }
}
