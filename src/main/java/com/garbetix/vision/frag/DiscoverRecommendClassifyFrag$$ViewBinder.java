/*
 * Connects the fragment's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind so the fragment drops its view references when its view goes away.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DiscoverRecommendClassifyFrag$$ViewBinder<T extends DiscoverRecommendClassifyFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up in turn with findRequiredView, and the quoted field text names the
    // field in the error the finder raises when that view is missing.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields back to null is what lets the fragment's null check in quickReturn skip
    // the scroll once unbound.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvNoData = null;
  }
}
