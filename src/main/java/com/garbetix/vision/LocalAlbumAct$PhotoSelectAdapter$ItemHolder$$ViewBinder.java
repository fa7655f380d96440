/*
 * Binds a thumbnail in the selected-photo strip: img_pic goes into photoView and imgbtn_close_pic
 * into closeButton. A debounced click on the close button calls onCloseClick, which removes that
 * photo from the selection. unbind clears both fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class LocalAlbumAct$PhotoSelectAdapter$ItemHolder$$ViewBinder<T extends com.garbetix.vision.LocalAlbumAct.PhotoSelectAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'iv_photo'");
    target.photoView = finder.castView(view, R.id.img_pic, "field 'iv_photo'");
    // The close button is stored and also used as the click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.imgbtn_close_pic, "field 'imgbtn_close_pic' and method 'onClicClose'");
    target.closeButton = finder.castView(view, R.id.imgbtn_close_pic, "field 'imgbtn_close_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCloseClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.photoView = null;
    target.closeButton = null;
  }
}
