/*
 * Connects PoiItemHolder to its row. tv_name is required, while tv_address may be missing from the
 * layout, in which case addressView stays null. Taps on lay_container call onItemClick, and unbind
 * clears the two view fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class PoiItemHolder$$ViewBinder<T extends PoiItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // findOptionalView returns null when the id is absent, which matches the @Nullable addressView
    // field.
    target.addressView = finder.castView(finder.findOptionalView(source, R.id.tv_address, null), R.id.tv_address, "field 'tv_address'");
    // lay_container is looked up only to attach the listener and is not stored on the holder.
    view = finder.findRequiredView(source, R.id.lay_container, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.addressView = null;
  }
}
