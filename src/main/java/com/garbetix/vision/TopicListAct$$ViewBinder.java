/*
 * Binds TopicListAct's empty-state text, swipe layout and list from the given source by id into
 * the target's fields; unbind sets the same three fields back to null.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TopicListAct$$ViewBinder<T extends com.garbetix.vision.TopicListAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws with the quoted field name when an id is absent, and castView throws
    // when the view has another type. So each of the three views must exist with these types.
    View view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = (TextView) finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.noDataView = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
