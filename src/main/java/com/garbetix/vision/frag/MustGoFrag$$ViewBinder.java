/*
 * Binds MustGoFrag's refresh layout, recycler view and no-data view by id from the given source,
 * and unbind nulls the same three fields. Each lookup is required, so the fragment's layout must
 * contain all three ids with views whose types match the fields.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MustGoFrag$$ViewBinder<T extends MustGoFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'noDataView'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noDataView = null;
  }
}
