/*
 * Debounced click listener that the item binder puts on a category row's more button. Each click
 * calls the holder's onMoreClick2, which reports that row's category to the adapter listener when
 * one is set.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder$1 extends DebouncingOnClickListener {
  final DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder binder;
  final DiscoverClassifyVideoAdapter.ItemViewHolder holder;

  DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder$1(final DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder binder, final DiscoverClassifyVideoAdapter.ItemViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(final View view) {
    this.holder.onMoreClick2();
  }
}
