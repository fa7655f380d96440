/*
 * Connects ChooseLocationAct to its layout. bind finds the search field and list by id, stores
 * them in the activity's fields, and wires the complete button to doSearch. unbind nulls the two
 * fields so the activity no longer holds those views.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChooseLocationAct$$ViewBinder<T extends ChooseLocationAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.searchEdit = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'doSearch'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.searchEdit = null;
    target.recyclerView = null;
  }
}
