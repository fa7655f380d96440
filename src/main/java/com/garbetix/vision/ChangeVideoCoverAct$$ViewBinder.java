/*
 * Wires the back and next buttons of a ChangeVideoCoverAct to its back() and next() methods when
 * ButterKnife binds the activity; both use debounced click listeners.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangeVideoCoverAct$$ViewBinder<T extends ChangeVideoCoverAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.next();
      }
    });
  }

  /**
   * There is nothing to clear, because bind sets no fields on the target and only attaches
   * listeners to views.
   */
  @Override public void unbind(T target) {
  }
}
