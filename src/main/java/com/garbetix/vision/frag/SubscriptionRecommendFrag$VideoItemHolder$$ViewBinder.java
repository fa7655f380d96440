/*
 * Wires one video tile inside a user's horizontal video list. bind stores the picture, name and
 * duration views in the holder and attaches a debounced click listener to the row layout that
 * calls onItemClicked.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class SubscriptionRecommendFrag$VideoItemHolder$$ViewBinder<T extends SubscriptionRecommendFrag.VideoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'iv_photo'");
    target.picView = finder.castView(view, R.id.img_pic, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tx_name, "field 'tx_name'");
    target.nameView = finder.castView(view, R.id.tx_name, "field 'tx_name'");
    view = finder.findRequiredView(source, R.id.tx_describe, "field 'tx_describe'");
    target.describeView = finder.castView(view, R.id.tx_describe, "field 'tx_describe'");
    // The row layout only gets a listener and is not stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.lin_item_layout, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.picView = null;
    target.nameView = null;
    target.describeView = null;
  }
}
