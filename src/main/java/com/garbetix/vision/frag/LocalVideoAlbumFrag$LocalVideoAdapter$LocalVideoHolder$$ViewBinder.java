/*
 * Fills the four view fields of a LocalVideoHolder from its item view; bind looks up each id in
 * the source and fails when one is missing or its type does not match the field, and unbind nulls
 * all four. The ids are searched only inside the given source, so tv_duration here does not clash
 * with the same id in other item layouts.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LocalVideoAlbumFrag$LocalVideoAdapter$LocalVideoHolder$$ViewBinder<T extends LocalVideoAlbumFrag.LocalVideoAdapter.LocalVideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.img_pic, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.checkbox_select_pic, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox_select_pic, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'durationText'");
    target.durationText = finder.castView(view, R.id.tv_duration, "field 'durationText'");
    view = finder.findRequiredView(source, R.id.rel_video_duration, "field 'durationLayout'");
    target.durationLayout = finder.castView(view, R.id.rel_video_duration, "field 'durationLayout'");
  }

  @Override public void unbind(T target) {
    target.thumbnail = null;
    target.checkBox = null;
    target.durationText = null;
    target.durationLayout = null;
  }
}
