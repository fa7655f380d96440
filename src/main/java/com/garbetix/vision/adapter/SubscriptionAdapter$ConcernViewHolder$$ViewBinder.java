/*
 * Connects a SubscriptionAdapter.ConcernViewHolder to the views of one post row. bind finds each
 * required view in source by id, casts it to the holder field's type and stores it. For clickable
 * views it also attaches a debounced click listener that calls the holder's handler method. Five
 * areas of the row all route to onItemClick, while the avatar, share, favor, comment and tag views
 * each have their own handler. unbind clears the stored fields afterwards but leaves the listeners
 * on the views.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class SubscriptionAdapter$ConcernViewHolder$$ViewBinder<T extends SubscriptionAdapter.ConcernViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, using the description string in its
   * message, so the row layout must contain every id looked up here. target is final so the
   * anonymous listeners can call back into it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_concern_list_icon, "field 'icon' and method 'onUserIconClick'");
    target.avatar = finder.castView(view, R.id.item_concern_list_icon, "field 'icon'");
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick2();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_name, "field 'name'");
    target.nameText = finder.castView(view, R.id.item_concern_list_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_concern_list_time, "field 'time'");
    target.timeText = finder.castView(view, R.id.item_concern_list_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.jcvideo_player, "field 'jcVideoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.jcvideo_player, "field 'jcVideoPlayer'");
    view = finder.findRequiredView(source, R.id.item_concern_list_tv_info, "field 'tv_info'");
    target.infoText = finder.castView(view, R.id.item_concern_list_tv_info, "field 'tv_info'");
    // The intro text is both a bound field and one of the areas that open the post through
    // onItemClick.
    view = finder.findRequiredView(source, R.id.item_concern_list_intro, "field 'tv_intro' and method 'onIntroClick'");
    target.introText = finder.castView(view, R.id.item_concern_list_intro, "field 'tv_intro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_icons, "field 'recyclerView_favor_icons'");
    target.favorIcons = finder.castView(view, R.id.item_concern_list_icons, "field 'recyclerView_favor_icons'");
    view = finder.findRequiredView(source, R.id.item_concern_list_comments, "field 'recyclerView_comments'");
    target.commentsList = finder.castView(view, R.id.item_concern_list_comments, "field 'recyclerView_comments'");
    view = finder.findRequiredView(source, R.id.item_concern_list_share, "field 'img_share' and method 'onShareClick'");
    target.shareButton = finder.castView(view, R.id.item_concern_list_share, "field 'img_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick2();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_favor, "field 'img_favor' and method 'onFavorClick'");
    target.favorButton = finder.castView(view, R.id.item_concern_list_favor, "field 'img_favor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the favor handler receives the clicked view, which it hands on to the adapter's
        // listener.
        target.onFavorClick2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_comment, "field 'img_comment' and method 'onCommentClick'");
    target.commentButton = finder.castView(view, R.id.item_concern_list_comment, "field 'img_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick2();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_icons_count, "field 'icons_count'");
    target.favorCountText = finder.castView(view, R.id.item_concern_list_icons_count, "field 'icons_count'");
    // The comment count text is another onItemClick area, so tapping it opens the post rather than
    // calling the comment handler.
    view = finder.findRequiredView(source, R.id.item_concern_list_comments_count, "field 'tv_comments_count' and method 'onIntroClick'");
    target.commentCountText = finder.castView(view, R.id.item_concern_list_comments_count, "field 'tv_comments_count'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_rl_favors, "field 'item_concern_rl_favors' and method 'onIntroClick'");
    target.favorLayout = finder.castView(view, R.id.item_concern_rl_favors, "field 'item_concern_rl_favors'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.video_media_mark, "field 'img_media_mark'");
    target.mediaMarkIcon = finder.castView(view, R.id.video_media_mark, "field 'img_media_mark'");
    view = finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout'");
    target.addressLayout = finder.castView(view, R.id.lin_address_layout, "field 'lin_address_layout'");
    // The tag text opens the tag screen through onTagsClick, while its parent addressLayout is
    // bound without a listener.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onTagsClick'");
    target.addressText = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsClick();
      }
    });
    // lay_item and item_concern_list_bottom get only a click listener, and the holder keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.lay_item, "method 'onIntroClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_bottom, "method 'onIntroClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  /**
   * Sets the 17 bound fields to null; the listeners attached in bind stay on the views and still
   * hold target.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.nameText = null;
    target.timeText = null;
    target.videoPlayer = null;
    target.infoText = null;
    target.introText = null;
    target.favorIcons = null;
    target.commentsList = null;
    target.shareButton = null;
    target.favorButton = null;
    target.commentButton = null;
    target.favorCountText = null;
    target.commentCountText = null;
    target.favorLayout = null;
    target.mediaMarkIcon = null;
    target.addressLayout = null;
    target.addressText = null;
  }
}
