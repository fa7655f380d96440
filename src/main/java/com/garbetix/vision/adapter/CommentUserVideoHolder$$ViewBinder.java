/*
 * Binds the like section's views to CommentUserVideoHolder. bind finds each of the eight required
 * views by id, casts it to the field's widget type and stores it in the holder. It also wires the
 * like icon, the like count and the load-more text to the holder's click handlers. unbind nulls
 * the same eight fields again.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class CommentUserVideoHolder$$ViewBinder<T extends CommentUserVideoHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup fails with its description when the layout lacks the id, so the holder's layout
   * must contain all eight views.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T holder, Object source)
  {
    View likeView = (View)finder.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'onLikeClick'");
    holder.likeIcon = ((ImageView)finder.castView(likeView, R.id.tv_like, "field 'tv_like'"));
    // The like icon's click calls onLikeClick, which forwards it to the CommentBar listener.
    likeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.onLikeClick();
      }
    });
    View likeCountView = (View)finder.findRequiredView(source, R.id.tv_like_count, "field 'tv_like_count' and method 'onLikeCountClick'");
    holder.likeCountText = ((TextView)finder.castView(likeCountView, R.id.tv_like_count, "field 'tv_like_count'"));
    // Tapping the count calls onLikeCountClick, which switches between the compact grid and the
    // expanded panel.
    likeCountView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.onLikeCountClick();
      }
    });
    // grid_view fills likedUsersGrid and expand_grid_view fills expandGrid. The holder gives them
    // different adapters.
    holder.likedUsersGrid = ((GridView)finder.castView((View)finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'"), R.id.grid_view, "field 'mGridView'"));
    // lay_like_grid is stored as a plain View with no cast, because the holder only toggles its
    // visibility.
    holder.likeGridLayout = ((View)finder.findRequiredView(source, R.id.lay_like_grid, "field 'lay_like_grid'"));
    holder.expandGrid = ((GridView)finder.castView((View)finder.findRequiredView(source, R.id.expand_grid_view, "field 'mExpandGridView'"), R.id.expand_grid_view, "field 'mExpandGridView'"));
    holder.progressBar = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'"));
    View loadMoreView = (View)finder.findRequiredView(source, R.id.tv_load_more, "field 'tv_load_more' and method 'loadMore'");
    holder.loadMoreText = ((TextView)finder.castView(loadMoreView, R.id.tv_load_more, "field 'tv_load_more'"));
    // A load-more tap calls loadMore, which ignores it while a request is running or when no pages
    // are left.
    loadMoreView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.loadMore();
      }
    });
    holder.commentCountText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'"));
  }

  /**
   * Only fields are cleared; the three click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T holder)
  {
    holder.likeIcon = null;
    holder.likeCountText = null;
    holder.likedUsersGrid = null;
    holder.likeGridLayout = null;
    holder.expandGrid = null;
    holder.progressBar = null;
    holder.loadMoreText = null;
    holder.commentCountText = null;
  }
}
