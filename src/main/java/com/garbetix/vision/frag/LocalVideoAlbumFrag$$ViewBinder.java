/*
 * Connects LocalVideoAlbumFrag's recyclerView field to the view with id
 * recycleview_local_album_photo; bind looks it up in the given source and fails if it is absent or
 * of another type, and unbind sets the field back to null.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LocalVideoAlbumFrag$$ViewBinder<T extends LocalVideoAlbumFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_local_album_photo, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview_local_album_photo, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
