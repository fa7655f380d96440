/*
 * Binds the grid_view view from the layout into ShareAct's gridView field when the activity is
 * bound, and sets that field back to null on unbind.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ShareAct$$ViewBinder<T extends ShareAct> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
