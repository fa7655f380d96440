/*
 * Wires the fragment's swipe-refresh layout, list and empty-message views from the source into the
 * target's fields, and sets those fields back to null on unbind.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserFansFrag$$ViewBinder<T extends UserFansFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}
