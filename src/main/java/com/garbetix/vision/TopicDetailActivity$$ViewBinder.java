/*
 * Binds TopicDetailActivity's four view fields to views in its layout and wires the join button's
 * click to onClickJoin. bind looks up each id through the Finder, which fails when a required view
 * is missing, then casts the view to the field's type and assigns it. unbind nulls the same four
 * fields so the activity no longer holds those views.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TopicDetailActivity$$ViewBinder<T extends com.garbetix.vision.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of the join button serves both the field assignment and the click listener
    // attached below, so the field and the listener share the same view.
    view = finder.findRequiredView(source, R.id.btn_topic_join, "field 'btn_topic_join' and method 'onClickJoin'");
    target.joinButton = finder.castView(view, R.id.btn_topic_join, "field 'btn_topic_join'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClickJoin.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickJoin();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataText = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Only fields are cleared here; the listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.joinButton = null;
    target.noDataText = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
