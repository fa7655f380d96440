/*
 * Looks up the swipe refresh layout, the recycler view and the no-data text view in the source by
 * resource ID, casts each one and stores it in the activity's fields. Each lookup is required, so
 * a missing view fails the bind and the quoted text names the field in the failure.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DiscoverTagsActivity$$ViewBinder<T extends DiscoverTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  /**
   * Clears the three fields that bind set, so the target no longer refers to those views.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}
