/*
 * Wires the layout's tv_title view into UserVideoAct.tvTitle on bind, and clears that field again
 * on unbind.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserVideoAct$$ViewBinder<T extends UserVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a failed required lookup can report which binding
    // was missing.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
