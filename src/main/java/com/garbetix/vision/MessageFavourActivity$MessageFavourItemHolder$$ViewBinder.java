/*
 * Fills the seven view fields of a favour row holder: each id is looked up in the row view and
 * cast to the field's type. Every lookup is required, so the row layout must contain all seven
 * ids. unbind nulls the same seven fields, so the holder drops its view references.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MessageFavourActivity$MessageFavourItemHolder$$ViewBinder<T extends MessageFavourActivity.MessageFavourItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming its field, which is used in the error when that id
    // is missing.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.image = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'lay_item'");
    view = finder.findRequiredView(source, R.id.iv_role_mark, "field 'iv_role_mark'");
    target.roleMark = finder.castView(view, R.id.iv_role_mark, "field 'iv_role_mark'");
  }

  @Override
  public void unbind(T target) {
    target.headImage = null;
    target.mediaCenterMark = null;
    target.nameText = null;
    target.timeText = null;
    target.image = null;
    target.itemLayout = null;
    target.roleMark = null;
  }
}
