/*
 * Binds a DiscoverClassifyMoreAct's refresh layout, recycler, empty-state text and title view by
 * id into its fields, and nulls those four fields on unbind. Each lookup is required and cast to
 * the field's declared type. No click handlers are attached here.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class DiscoverClassifyMoreAct$$ViewBinder<T extends DiscoverClassifyMoreAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tx_tags_title'");
    target.tx_tags_title = finder.castView(view, R.id.tv_title, "field 'tx_tags_title'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_no_data = null;
    target.tx_tags_title = null;
  }
}
