/*
 * Binds the comment holder's content field to the tv_content text view of its row and clears it
 * again on unbind. A row without that id makes findRequiredView fail.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class ConcernCommentAdapter$CommentViewHolder$$ViewBinder<T extends ConcernCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
