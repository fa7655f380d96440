/*
 * Looks up the recycler view and comment bar by id in the source view, casts each and stores it in
 * the fragment's fields; unbind sets both fields back to null so the fragment keeps no reference
 * to a destroyed view.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.garbetix.vision.R;

public class VideoCommentFrag$$ViewBinder<T extends com.garbetix.vision.frag.VideoCommentFrag> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comment_bar, "field 'mCommentBar'");
    target.commentBar = finder.castView(view, R.id.comment_bar, "field 'mCommentBar'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.commentBar = null;
  }
}
