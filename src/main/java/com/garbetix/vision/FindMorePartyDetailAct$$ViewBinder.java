/*
 * Assigns the four views that FindMorePartyDetailAct declares with @Bind, looking each up by
 * resource id when ButterKnife.bind runs. unbind clears the same fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class FindMorePartyDetailAct$$ViewBinder<T extends FindMorePartyDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.title = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recycler_view, "field 'mRecycleView'");

    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");

    view = finder.findRequiredView(source, R.id.find_more_party_swiperefreshlayout, "field 'mSwipeRefreshlayout'");
    target.mSwipeRefreshlayout = finder.castView(view, R.id.find_more_party_swiperefreshlayout, "field 'mSwipeRefreshlayout'");

  }

  @Override public void unbind(T target) {
    // All four fields are set back to null so the target no longer holds the bound views.
    target.title = null;
    target.mRecycleView = null;
    target.progressBar = null;
    target.mSwipeRefreshlayout = null;
  }
}
