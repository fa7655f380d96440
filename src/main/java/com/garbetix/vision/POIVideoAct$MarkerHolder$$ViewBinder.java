/*
 * Binds the marker info-window layout for a POIVideoAct.MarkerHolder: the address text goes into
 * its field, and the navigate button gets a click listener that calls navigate.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class POIVideoAct$MarkerHolder$$ViewBinder<T extends POIVideoAct.MarkerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.addressText = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // The navigate button has no field and is looked up only to attach its listener, so unbind has
    // just one field to clear.
    view = finder.findRequiredView(source, R.id.btn_navigate, "method 'navigate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.navigate();
        }
      });
  }

  @Override public void unbind(T target) {
    target.addressText = null;
  }
}
