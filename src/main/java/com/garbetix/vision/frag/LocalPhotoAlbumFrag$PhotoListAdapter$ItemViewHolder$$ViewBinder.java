/*
 * Binds an item holder's photoView and checkBox fields to the img_pic and checkbox_select_pic
 * views inside the given source, looking both up as required views. Unbind nulls both fields so a
 * discarded holder no longer references its views.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LocalPhotoAlbumFrag$PhotoListAdapter$ItemViewHolder$$ViewBinder<T extends LocalPhotoAlbumFrag.PhotoListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'iv_photo'");
    target.photoView = finder.castView(view, R.id.img_pic, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.checkbox_select_pic, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox_select_pic, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.photoView = null;
    target.checkBox = null;
  }
}
