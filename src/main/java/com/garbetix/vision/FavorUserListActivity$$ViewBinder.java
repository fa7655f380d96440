/*
 * Binds the activity's title text, recycler view and swipe-refresh layout by id into its fields,
 * and unbind clears those fields again.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FavorUserListActivity$$ViewBinder<T extends FavorUserListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails with the quoted field description if the
   * id is absent from the layout, then cast to the field's type before it is stored.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
