/*
 * Debounced click handler that the binder attaches to the add-friends button; an accepted click
 * calls onClickAddFriends on the target activity.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final MessageActivity$$ViewBinder binder;
  final MessageActivity target;

  MessageActivity$$ViewBinder$1(MessageActivity$$ViewBinder binder, MessageActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickAddFriends();
  }
}
