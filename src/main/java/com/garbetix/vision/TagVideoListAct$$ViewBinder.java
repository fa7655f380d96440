/*
 * Binds the tv_title view into TagVideoListAct's titleView field on bind, and sets that field back
 * to null on unbind.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TagVideoListAct$$ViewBinder<T extends TagVideoListAct> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
