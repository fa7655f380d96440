/*
 * Binds the list screen's three views by resource id into the activity's noDataView, refreshLayout
 * and recyclerView fields, and unbind clears the same fields. findRequiredView fails when an id is
 * absent, so the layout must contain all three.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MorningPaperListAct$$ViewBinder<T extends MorningPaperListAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Sets each bound field back to null, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.noDataView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
