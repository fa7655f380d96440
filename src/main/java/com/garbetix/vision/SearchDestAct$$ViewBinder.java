/*
 * Connects a SearchDestAct to its layout. bind looks up four required views by id, casts each one
 * into the matching activity field, and attaches the debouncing back-button listener. unbind
 * clears those four fields so the activity no longer holds the views. When an id is absent,
 * findRequiredView fails, and the quoted text names the field or method in the error.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class SearchDestAct$$ViewBinder<T extends com.garbetix.vision.SearchDestAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'img_complete'");
    target.img_complete = finder.castView(view, R.id.btn_complete, "field 'img_complete'");
    view = finder.findRequiredView(source, R.id.search_dest_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.search_dest_listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.tv_noContent_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_noContent_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackDest'");
    view.setOnClickListener(new SearchDestAct$$ViewBinder$1(this, target));
  }

  @Override
  public void unbind(T target) {
    target.et_search = null;
    target.img_complete = null;
    target.mListview = null;
    target.tv_hint = null;
  }
}
