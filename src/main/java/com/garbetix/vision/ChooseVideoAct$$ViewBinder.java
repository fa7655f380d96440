/*
 * Wires a ChooseVideoAct's progress bar, title text and grid to its fields, and its title layout's
 * click to showFolderPopup. bind looks each view up by id in the source and casts it to the
 * field's type; the quoted strings only label each lookup.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChooseVideoAct$$ViewBinder<T extends ChooseVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'pBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'pBar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridV'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'mGridV'");
    view = finder.findRequiredView(source, R.id.lay_title, "method 'showMenu'");
    // The debouncing listener drops rapid repeated clicks, so a quick double tap does not call
    // showFolderPopup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFolderPopup(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.titleView = null;
    target.gridView = null;
  }
}
