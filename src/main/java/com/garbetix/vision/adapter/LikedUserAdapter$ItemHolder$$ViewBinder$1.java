/*
 * Click listener for the head image in a liked-user row. Each click that gets past the debouncing
 * base class is passed to that row's holder, which opens the user's home screen.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LikedUserAdapter$ItemHolder$$ViewBinder$1 extends DebouncingOnClickListener {
  final LikedUserAdapter$ItemHolder$$ViewBinder binder;

  final LikedUserAdapter.ItemHolder holder;

  LikedUserAdapter$ItemHolder$$ViewBinder$1(LikedUserAdapter$ItemHolder$$ViewBinder binder, LikedUserAdapter.ItemHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onHeadClick();
  }
}
