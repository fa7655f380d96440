/*
 * Binds ChooseTagAct's grid view by id, failing if the layout lacks it, and clears the field again
 * on unbind.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseTagAct$$ViewBinder<T extends ChooseTagAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
