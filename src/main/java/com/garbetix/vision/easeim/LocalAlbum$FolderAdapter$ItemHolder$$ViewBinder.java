/*
 * Binds a LocalAlbum.FolderAdapter.ItemHolder to its row view. It finds imageView and textview by
 * id and casts them into the holder's fields. findRequiredView and castView fail, using the quoted
 * field or method name in the error, when a view is missing or has the wrong type. Taps on
 * lin_item_local_photo_album call the holder's onItemClick through a DebouncingOnClickListener,
 * which ignores rapid repeat taps. unbind nulls only the two view fields; the click listener stays
 * on the view.
 */
package com.garbetix.vision.easeim;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class LocalAlbum$FolderAdapter$ItemHolder$$ViewBinder<T extends LocalAlbum.FolderAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.textview = finder.castView(view, R.id.textview, "field 'textview'");
    view = finder.findRequiredView(source, R.id.lin_item_local_photo_album, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.textview = null;
  }
}
