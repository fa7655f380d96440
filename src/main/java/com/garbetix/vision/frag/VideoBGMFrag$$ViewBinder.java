/*
 * Looks up the fragment's progress bar and list view by resource id in an inflated layout, casts
 * each one to its field's type, and stores it on the fragment. unbind sets both fields back to
 * null. findRequiredView is ButterKnife's required lookup, so the layout must contain both ids.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class VideoBGMFrag$$ViewBinder<T extends com.garbetix.vision.frag.VideoBGMFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Clearing the fields drops the fragment's references to views that belong to the old hierarchy.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
  }
}
