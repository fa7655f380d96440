/*
 * Copies six required child views of an item layout into the matching fields of a
 * MessageFocusItemHolder, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor reaches bind, so every field is set before setupView runs.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MessageFocusActivity$MessageFocusItemHolder$$ViewBinder<T extends MessageFocusActivity.MessageFocusItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field description when the id is not found
    // in the source view, so no field is left null after bind returns.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    // castView likewise reports the description when the found view cannot be cast to the field's
    // type.
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item'");
    target.layItem = finder.castView(view, R.id.lay_item, "field 'lay_item'");
    view = finder.findRequiredView(source, R.id.iv_role_mark, "field 'iv_role_mark'");
    target.roleMark = finder.castView(view, R.id.iv_role_mark, "field 'iv_role_mark'");
  }

  @Override public void unbind(T target) {
    // Setting each field to null drops the holder's references to the item's views.
    target.headImage = null;
    target.mediaCenterMark = null;
    target.nameText = null;
    target.timeText = null;
    target.layItem = null;
    target.roleMark = null;
  }
}
