/*
 * Debounced click listener that the item binder sets on the photo view. A click calls the holder's
 * onPhotoClick, which forwards the bound place only when a listener is present.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DestinationAdapter$ItemHolder$$ViewBinder$1 extends DebouncingOnClickListener {
  final DestinationAdapter$ItemHolder$$ViewBinder binder;
  final DestinationAdapter.ItemHolder holder;

  DestinationAdapter$ItemHolder$$ViewBinder$1(final DestinationAdapter$ItemHolder$$ViewBinder binder, final DestinationAdapter.ItemHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(final View view) {
    this.holder.onPhotoClick();
  }
}
