/*
 * Binds the fragment's refresh layout, list and empty-state text. bind looks up each view by ID in
 * source as a required view and casts it into the matching target field. unbind sets those three
 * fields back to null so the views can be released.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class SubscriptionRecommendFrag$$ViewBinder<T extends SubscriptionRecommendFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataText = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.noDataText = null;
  }
}
