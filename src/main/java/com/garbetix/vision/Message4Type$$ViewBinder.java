/*
 * Binds the three views a Message4Type screen needs: each id is looked up in the source, cast, and
 * stored in the target's field. Every lookup is required, so the layout must contain all three
 * ids.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class Message4Type$$ViewBinder<T extends Message4Type> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.emptyView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.clearButton = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields, so the activity stops holding the views.
    target.recyclerView = null;
    target.emptyView = null;
    target.clearButton = null;
  }
}
