/*
 * Connects a FolderHolder to its item view. bind finds the photo, name and check views by id and
 * stores them, and gives the lay_container view a click listener that calls onItemClick. unbind
 * nulls the three stored fields, and because lay_container is never stored, its listener stays
 * attached.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserVideoFolderAdapter$FolderHolder$$ViewBinder<T extends com.garbetix.vision.adapter.UserVideoFolderAdapter.FolderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.photoImage = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btn_check'");
    target.checkView = view;
    // Only the click handler needs this view, so it is not kept in a field.
    view = finder.findRequiredView(source, R.id.lay_container, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.photoImage = null;
    target.nameText = null;
    target.checkView = null;
  }
}
