/*
 * Fills MarkerHolder's address TextView from the info-window layout and sends clicks on the
 * navigate button to navigate() through a debouncing listener. unbind clears only the address
 * field, because the button is never stored in a field.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ViewLocationAct$MarkerHolder$$ViewBinder<T extends com.garbetix.vision.ViewLocationAct.MarkerHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked") // - View is the generic common ancestor of the possible declared types.
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.addressView = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
    // The button is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.btn_navigate, "method 'navigate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addressView = null;
  }
}
