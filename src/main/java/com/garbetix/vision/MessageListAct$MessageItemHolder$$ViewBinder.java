/*
 * Wires one message row. It binds the head image and three text views into the holder. It attaches
 * debounced click listeners that call onHeadClick and onItemClick, plus a long-click listener that
 * returns the holder's onItemLongClick result. Unbind clears the four view fields but leaves the
 * listeners on the views.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MessageListAct$MessageItemHolder$$ViewBinder<T extends MessageListAct.MessageItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.contentText = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // lay_item is looked up only to attach listeners and is never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.lay_item, "method 'onItemClick' and method 'onItemLongClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onItemClick();
      }
    });
    // Long clicks are not debounced. Returning the holder's value, which is true there, marks the
    // press consumed so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        return target.onItemLongClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.headImage = null;
    target.nameText = null;
    target.timeText = null;
    target.contentText = null;
  }
}
