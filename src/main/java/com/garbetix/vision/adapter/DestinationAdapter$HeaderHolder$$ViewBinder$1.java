/*
 * Click listener that the header binder puts on the search layout. Each click that ButterKnife's
 * debouncing lets through calls the holder's onSearchClick2, which passes the search click on to
 * the adapter's Listener.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DestinationAdapter$HeaderHolder$$ViewBinder$1 extends DebouncingOnClickListener {
  final DestinationAdapter$HeaderHolder$$ViewBinder binder;
  final DestinationAdapter.HeaderHolder holder;

  DestinationAdapter$HeaderHolder$$ViewBinder$1(final DestinationAdapter$HeaderHolder$$ViewBinder binder, final DestinationAdapter.HeaderHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(final View view) {
    // The view argument is ignored, because this listener is attached to only one view.
    this.holder.onSearchClick2();
  }
}
