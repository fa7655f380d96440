/*
 * Generated Butter Knife binder that connects VideoFinishMenu to its inflated layout. bind looks
 * up each view by id in source and stores status_bar and btn_like in the target's fields. It
 * attaches debouncing click listeners to btn_like, btn_close, btn_share and btn_comment, which
 * forward to the target's onLikeClick, onCloseClick, onShareClick and onCommentClick. unbind
 * clears only the two fields, so the click listeners stay on the views.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

// Generated code from Butter Knife. Do not modify!
public class VideoFinishMenu$$ViewBinder<T extends com.garbetix.vision.frag.VideoFinishMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'status_bar'");
    view = finder.findRequiredView(source, R.id.btn_like, "field 'btn_like' and method 'onLike'");
    target.btnLike = finder.castView(view, R.id.btn_like, "field 'btn_like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'hide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCommentClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.statusBar = null;
    target.btnLike = null;
  }
}
