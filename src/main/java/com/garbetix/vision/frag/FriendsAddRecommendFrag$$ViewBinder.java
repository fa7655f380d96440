/*
 * Looks up the fragment's three required views by id, casts them and assigns them to the target's
 * refresh layout, list and empty-text fields. unbind clears the same three fields so the target no
 * longer holds those views.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class FriendsAddRecommendFrag$$ViewBinder<T extends com.garbetix.vision.frag.FriendsAddRecommendFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}
