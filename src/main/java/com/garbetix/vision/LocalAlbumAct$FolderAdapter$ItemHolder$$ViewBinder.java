/*
 * Binds a folder row in FolderAdapter.ItemHolder: the cover image and title go into coverView and
 * titleView. A debounced click on the row container calls onItemClick, which switches to that
 * folder. unbind clears the two fields, and the listener stays on the view.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class LocalAlbumAct$FolderAdapter$ItemHolder$$ViewBinder<T extends com.garbetix.vision.LocalAlbumAct.FolderAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.coverView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.titleView = finder.castView(view, R.id.textview, "field 'textview'");
    // The row container has no field; it is looked up only to receive the click.
    view = finder.findRequiredView(source, R.id.lin_item_local_photo_album, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onItemClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.coverView = null;
    target.titleView = null;
  }
}
