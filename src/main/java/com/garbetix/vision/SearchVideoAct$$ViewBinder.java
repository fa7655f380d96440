/*
 * Binds SearchVideoAct's search-box field and attaches the completion button's click listener.
 * unbind clears only the search box, because the button is never stored in a field.
 * findRequiredView fails with the quoted description when either id is missing from the layout.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class SearchVideoAct$$ViewBinder<T extends com.garbetix.vision.SearchVideoAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onSearch'");
    view.setOnClickListener(new SearchVideoAct$$ViewBinder$1(this, target));
  }

  @Override
  public void unbind(T target) {
    target.et_search = null;
  }
}
