/*
 * Binds MessageActivity by finding the required add-friends button and attaching the debounced
 * listener. No fields are assigned, so unbind has nothing to clear.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgbtn_add_friends, "method 'onClickAddFriends'");
    view.setOnClickListener(new MessageActivity$$ViewBinder$1(this, target));
  }

  @Override
  public void unbind(T target) {
  }
}
