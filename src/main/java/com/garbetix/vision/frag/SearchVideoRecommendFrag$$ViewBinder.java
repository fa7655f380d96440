/*
 * Wires the views of a SearchVideoRecommendFrag layout into its fields and hooks clicks on tv_more
 * to clearSearchRecord; bind runs against the inflated view, and unbind drops the three field
 * references.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class SearchVideoRecommendFrag$$ViewBinder<T extends SearchVideoRecommendFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view_history, "field 'mRecyclerHistory'");
    target.recyclerHistory = (RecyclerView) finder.castView(view, R.id.recycler_view_history, "field 'mRecyclerHistory'");
    // The history section is kept as a plain View, so no castView step is needed, but
    // findRequiredView still fails if the id is absent.
    target.layHistoryRecord = (View) finder.findRequiredView(source, R.id.lay_history_record, "field 'lay_history_record'");
    // The clear-history view is looked up only to attach the listener; no field holds it, so
    // unbind has nothing to reset for it.
    view = (View) finder.findRequiredView(source, R.id.tv_more, "method 'clearSearchRecord'");
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.clearSearchRecord();
          }
      });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.recyclerHistory = null;
    target.layHistoryRecord = null;
  }
}
