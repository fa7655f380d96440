/*
 * Copies seven required child views of a notice list item into the matching fields of a
 * MessageNoticeItemHolder and clears them on unbind. ButterKnife.bind in the holder's constructor
 * reaches bind, so setupView can use every field, including contentText, which the focus holder
 * lacks.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MessageNoticeActivity$MessageNoticeItemHolder$$ViewBinder<T extends MessageNoticeActivity.MessageNoticeItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type stops binding with an error quoting the field
    // description, so no field stays null after bind returns.
    view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item'");
    target.layItem = finder.castView(view, R.id.lay_item, "field 'lay_item'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'");
    target.mediaCenterMark = finder.castView(view, R.id.media_center_mark, "field 'media_center_mark'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.contentText = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_role_mark, "field 'iv_role_mark'");
    target.roleMark = finder.castView(view, R.id.iv_role_mark, "field 'iv_role_mark'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the holder's references to the item's views.
    target.layItem = null;
    target.headImage = null;
    target.mediaCenterMark = null;
    target.nameText = null;
    target.timeText = null;
    target.contentText = null;
    target.roleMark = null;
  }
}
