/*
 * Connects the album screen's layout to LocalAlbumAct when initViews calls ButterKnife.bind. Each
 * required view is found by id, cast and stored in its field. Clickable views get debounced
 * listeners that call the activity's folder toggle, cancel, record and confirm handlers. unbind
 * reverses only the field assignments.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class LocalAlbumAct$$ViewBinder<T extends com.garbetix.vision.LocalAlbumAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the layout, so each of these ids
    // must exist in activity_local_album. The quoted text only names the member in that error.
    view = finder.findRequiredView(source, R.id.tablayout_local_album, "field 'mTabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout_local_album, "field 'mTabLayout'");
    // The folder title is both stored in photoText and clickable. Its click opens or closes the
    // folder overlay through toggleFolderList.
    view = finder.findRequiredView(source, R.id.tv_local_album_photo, "field 'tv_local_album_photo' and method 'localPhotoAlbumCut'");
    target.photoText = finder.castView(view, R.id.tv_local_album_photo, "field 'tv_local_album_photo'");
    // Debounced listeners drop a click that arrives right after another, which keeps a quick
    // double tap from running a handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toggleFolderList();
        }
      });
    view = finder.findRequiredView(source, R.id.recycleView_pic, "field 'recycleView_pic'");
    target.picRecycler = finder.castView(view, R.id.recycleView_pic, "field 'recycleView_pic'");
    view = finder.findRequiredView(source, R.id.tv_local_album_pic_number, "field 'tv_pic_number'");
    target.picNumberText = finder.castView(view, R.id.tv_local_album_pic_number, "field 'tv_pic_number'");
    view = finder.findRequiredView(source, R.id.lin_local_album_bottom, "field 'lin_local_album_bottom'");
    target.bottomLayout = finder.castView(view, R.id.lin_local_album_bottom, "field 'lin_local_album_bottom'");
    view = finder.findRequiredView(source, R.id.lin_local_album_folder, "field 'lin_local_album_folder'");
    target.folderLayout = finder.castView(view, R.id.lin_local_album_folder, "field 'lin_local_album_folder'");
    view = finder.findRequiredView(source, R.id.recycleview_local_album_folder, "field 'recycleview_folder'");
    target.folderRecycler = finder.castView(view, R.id.recycleview_local_album_folder, "field 'recycleview_folder'");
    // Cancel button closes the screen through onCancel.
    view = finder.findRequiredView(source, R.id.imgbtn_local_album_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancel();
        }
      });
    // rl_paishe is only a click target and no field keeps it. Its handler, onRecordVideo, just
    // closes the screen.
    view = finder.findRequiredView(source, R.id.rl_paishe, "method 'onRecordVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRecordVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.imgbtn_local_album_confirm, "method 'onClickConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickConfirm();
        }
      });
  }

  /**
   * Only the seven view fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.photoText = null;
    target.picRecycler = null;
    target.picNumberText = null;
    target.bottomLayout = null;
    target.folderLayout = null;
    target.folderRecycler = null;
  }
}
