/*
 * Binds the fragment's photoList field to the RecyclerView found as a required view under
 * recycleview_local_album_photo in the given source, and unbind sets that field back to null so
 * the fragment drops the view.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LocalPhotoAlbumFrag$$ViewBinder<T extends LocalPhotoAlbumFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_local_album_photo, "field 'recyclerview_photo_list'");
    target.photoList = finder.castView(view, R.id.recycleview_local_album_photo, "field 'recyclerview_photo_list'");
  }

  @Override public void unbind(T target) {
    target.photoList = null;
  }
}
