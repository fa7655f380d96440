/*
 * Connects OfficialVideoDetailHolder to its item layout. bind looks up twelve views by id, casts
 * each to the type of the matching holder field and stores it there. It also wires three of those
 * views to holder methods through debouncing click listeners. unbind later clears the same twelve
 * fields. The holder's constructor triggers this through ButterKnife.bind, so every id below must
 * exist in the layout it is given.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class OfficialVideoDetailHolder$$ViewBinder<T extends OfficialVideoDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with an error quoting the description string when the id is
    // absent, so a layout missing any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.nameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.timeView = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.contentView = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'tv_view_count'");
    target.viewCountView = finder.castView(view, R.id.tv_view_count, "field 'tv_view_count'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'onLikeClick'");
    target.likeView = finder.castView(view, R.id.tv_like, "field 'tv_like'");
    // A tap on the like view goes to onLikeButtonClick, and DebouncingOnClickListener ignores
    // rapid repeat taps so a quick double tap is not dispatched twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tv_like_count' and method 'onLikeCountClick'");
    target.likeCountView = finder.castView(view, R.id.tv_like_count, "field 'tv_like_count'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleLikeList();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.likedUserGrid = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.lay_like_grid, "field 'lay_like_grid'");
    // lay_like_grid is stored without castView because the holder field is a plain View.
    target.likeGridLayout = view;
    view = finder.findRequiredView(source, R.id.expand_grid_view, "field 'mExpandGridView'");
    target.expandGridView = finder.castView(view, R.id.expand_grid_view, "field 'mExpandGridView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tv_load_more' and method 'loadMore'");
    target.loadMoreView = finder.castView(view, R.id.tv_load_more, "field 'tv_load_more'");
    // Taps on the load-more text call loadMore, which itself refuses to start while a page request
    // it began is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadMore();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'");
    target.commentCountView = finder.castView(view, R.id.tv_comment_count, "field 'tv_comment_count'");
  }

  /**
   * Only the view references are dropped; the click listeners stay attached to the views, and
   * non-view holder state such as the liked-user list is left as it was.
   */
  @Override public void unbind(T target) {
    target.nameView = null;
    target.timeView = null;
    target.contentView = null;
    target.viewCountView = null;
    target.likeView = null;
    target.likeCountView = null;
    target.likedUserGrid = null;
    target.likeGridLayout = null;
    target.expandGridView = null;
    target.progressBar = null;
    target.loadMoreView = null;
    target.commentCountView = null;
  }
}
