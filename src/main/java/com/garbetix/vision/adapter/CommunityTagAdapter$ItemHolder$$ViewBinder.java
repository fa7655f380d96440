/*
 * Connects a CommunityTagAdapter.ItemHolder to its row. bind finds the image and the two text
 * views by id, casts them into the holder's fields and attaches a click listener to the row
 * layout. unbind nulls those same fields. findRequiredView fails when an id is missing from the
 * row, and the quoted string only labels that failure.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class CommunityTagAdapter$ItemHolder$$ViewBinder<T extends CommunityTagAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'iv_photo'");
    target.picture = finder.castView(view, R.id.img_pic, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tx_name, "field 'tx_name'");
    target.name = finder.castView(view, R.id.tx_name, "field 'tx_name'");
    view = finder.findRequiredView(source, R.id.tx_describe, "field 'tx_describe'");
    target.describe = finder.castView(view, R.id.tx_describe, "field 'tx_describe'");
    view = finder.findRequiredView(source, R.id.lin_item_layout, "method 'onItemClick'");
    // Taps on the row layout reach holder.clickItem through ItemHolderClickListener, and unbind
    // leaves this listener attached.
    view.setOnClickListener(new ItemHolderClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.picture = null;
    target.name = null;
    target.describe = null;
  }
}
