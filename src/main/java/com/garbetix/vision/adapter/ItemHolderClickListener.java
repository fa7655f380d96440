/*
 * Forwards a debounced row click to the holder's clickItem. DebouncingOnClickListener drops rapid
 * repeat clicks and calls doClick only for the ones it lets through.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ItemHolderClickListener extends DebouncingOnClickListener {
  final CommunityTagAdapter$ItemHolder$$ViewBinder holderViewBinder;
  final CommunityTagAdapter.ItemHolder holder;

    ItemHolderClickListener(CommunityTagAdapter$ItemHolder$$ViewBinder holderViewBinder, CommunityTagAdapter.ItemHolder holder) {
        this.holderViewBinder = holderViewBinder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.clickItem();
    }
}
