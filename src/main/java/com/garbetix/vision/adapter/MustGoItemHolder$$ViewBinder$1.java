/*
 * Debounced click listener for a place row's photo. Each accepted click calls the holder's
 * onItemClick, which passes the place on to the adapter's listener.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MustGoItemHolder$$ViewBinder$1 extends DebouncingOnClickListener {
  final MustGoItemHolder$$ViewBinder binder;

  final MustGoItemHolder holder;

  MustGoItemHolder$$ViewBinder$1(MustGoItemHolder$$ViewBinder binder, MustGoItemHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    this.holder.onItemClick();
  }
}
