/*
 * Butter Knife binder for UserFolderAct. bind finds the required tv_title view and casts it into
 * titleView, and unbind sets that field back to null.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserFolderAct$$ViewBinder<T extends UserFolderAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
