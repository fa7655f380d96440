/*
 * Binds UserVideoDetailRecommendFrag to its layout: the progress bar, recycler view and like
 * button are looked up by id and stored in the fragment's fields. The like, back, share and
 * comment buttons each get a debounced click listener that calls the matching fragment method.
 * Every lookup uses findRequiredView, so the layout must contain all six ids. unbind nulls only
 * the three stored fields, since the back, share and comment buttons are never kept in fields.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserVideoDetailRecommendFrag$$ViewBinder<T extends UserVideoDetailRecommendFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The same view variable serves first as the field value and then as the listener's owner
    // before it is reassigned to the next lookup.
    view = finder.findRequiredView(source, R.id.btn_like, "field 'btn_like' and method 'onLike'");
    target.likeButton = finder.castView(view, R.id.btn_like, "field 'btn_like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClick();
      }
    });
  }

  /**
   * Clearing these after the view is torn down means the fragment no longer holds its layout's
   * views; the button listeners are left in place.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.likeButton = null;
  }
}
