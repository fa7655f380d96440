/*
 * Connects a UserVideoDetailHolder to its item view. bind looks up each required child by id and
 * stores it in the matching holder field, casting it where the field is narrower than View. For
 * the head image, follow button, address, like, like count and load more views, it also attaches
 * click listeners that call the holder's handler method of the same purpose. unbind sets those
 * fields back to null. bind has to run before the holder touches any view, and the holder's
 * constructor makes sure of this by calling ButterKnife.bind.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserVideoDetailHolder$$ViewBinder<T extends com.garbetix.vision.adapter.UserVideoDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id. The quoted text only labels
    // the failure message, naming the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs the
    // handler once. The clicked view argument is unused because the handler reads everything it
    // needs from the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow' and method 'onFollowClick'");
    // followButton is declared as a plain View, so it is stored without a cast. likeLayout below
    // is stored the same way.
    target.followButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.contentText = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onAddressClick'");
    target.addressText = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'onLikeClick'");
    target.likeText = finder.castView(view, R.id.tv_like, "field 'tv_like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tv_like_count' and method 'onLikeCountClick'");
    target.likeCountText = finder.castView(view, R.id.tv_like_count, "field 'tv_like_count'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeCountClick();
      }
    });
    // The label says mGridView while the field is gridView. The label only appears in failure
    // messages, so the mismatch changes nothing at runtime.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.lay_like_grid, "field 'lay_like_grid'");
    target.likeLayout = view;
    view = finder.findRequiredView(source, R.id.expand_grid_view, "field 'mExpandGridView'");
    target.expandGridView = finder.castView(view, R.id.expand_grid_view, "field 'mExpandGridView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    // The load more text is both stored and made clickable. Taps reach loadMore, which decides on
    // its own whether a request is sent.
    view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tv_load_more' and method 'loadMore'");
    target.loadMoreText = finder.castView(view, R.id.tv_load_more, "field 'tv_load_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMore();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'");
    target.commentCountText = finder.castView(view, R.id.tv_comment_count, "field 'tv_comment_count'");
  }

  /**
   * Only the holder's references are dropped here. The click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.headImage = null;
    target.nameText = null;
    target.timeText = null;
    target.followButton = null;
    target.contentText = null;
    target.addressText = null;
    target.likeText = null;
    target.likeCountText = null;
    target.gridView = null;
    target.likeLayout = null;
    target.expandGridView = null;
    target.progressBar = null;
    target.loadMoreText = null;
    target.commentCountText = null;
  }
}
