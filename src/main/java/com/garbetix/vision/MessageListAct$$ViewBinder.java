/*
 * Finds the activity's recycler view and empty-state text view by id, casts them into the target's
 * fields, and nulls both fields on unbind. The quoted strings name each field for lookup errors.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MessageListAct$$ViewBinder<T extends MessageListAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.noDataView = null;
  }
}
