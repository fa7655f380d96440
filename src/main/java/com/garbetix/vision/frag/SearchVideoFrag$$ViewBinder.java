/*
 * Copies the no-data text view and the recycler view of a SearchVideoFrag layout into the
 * fragment's noDataView and recyclerView fields, and sets both back to null on unbind.
 * findRequiredView fails if either id is missing from the layout.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class SearchVideoFrag$$ViewBinder<T extends SearchVideoFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Drops both view references so the fragment keeps no hold on the old layout's views.
   */
  @Override public void unbind(T target) {
    target.noDataView = null;
    target.recyclerView = null;
  }
}
