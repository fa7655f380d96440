/*
 * Binds the four guide buttons of a GuideHolder from a source view by resource id, and sets all
 * four back to null on unbind.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class RecordVideoAct$GuideHolder$$ViewBinder<T extends RecordVideoAct.GuideHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // findRequiredView throws if an id is missing from the source, and the quoted field text goes
    // into that error message.
    holder.nextButton = ((View)finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'"));
    holder.videoStoreButton = ((View)finder.findRequiredView(source, R.id.btn_video_store, "field 'btn_video_store'"));
    holder.deleteButton = ((View)finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'"));
    holder.recordButton = ((View)finder.findRequiredView(source, R.id.btn_record, "field 'btn_record'"));
  }
  
  @Override
  public void unbind(T holder)
  {
    // Nulling the fields lets the holder drop its references to views of a layout that is no
    // longer used.
    holder.nextButton = null;
    holder.videoStoreButton = null;
    holder.deleteButton = null;
    holder.recordButton = null;
  }
}
