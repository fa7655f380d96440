/*
 * Connects one concern row view to its ConcernViewHolder. bind looks up each required view by id
 * in source, casts it into the matching holder field and, for clickable ids, attaches a debouncing
 * listener that calls the holder's click method. Five ids (intro, comments count, favors layout,
 * lay_item and the bottom bar) all lead to clickItem, so a tap on any of them opens the same item.
 * unbind clears only the field references; the listeners stay on the views. The holder's fields
 * and click methods are usable only after bind has run.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class ConcernUserAdapter$ConcernViewHolder$$ViewBinder<T extends ConcernUserAdapter.ConcernViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that carries the quoted text when the id is absent from
   * source, so the row layout must contain every id used here. castView then converts the view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each id that needs both a field and a click listener, so each listener
    // goes on the view that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.item_concern_list_icon, "field 'icon' and method 'onUserIconClick'");
    target.icon = finder.castView(view, R.id.item_concern_list_icon, "field 'icon'");
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap on the icon does
    // not fire clickUserIcon twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickUserIcon();
      }
    });
    target.name = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_name, "field 'name'"), R.id.item_concern_list_name, "field 'name'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_time, "field 'time'"), R.id.item_concern_list_time, "field 'time'");
    // The jcvideo_player id fills videoPlayer, which the holder then sizes and sets up on every
    // bind.
    target.videoPlayer = finder.castView(finder.findRequiredView(source, R.id.jcvideo_player, "field 'jcVideoPlayer'"), R.id.jcvideo_player, "field 'jcVideoPlayer'");
    target.tvInfo = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_tv_info, "field 'tv_info'"), R.id.item_concern_list_tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.item_concern_list_intro, "field 'tv_intro' and method 'onIntroClick'");
    target.intro = finder.castView(view, R.id.item_concern_list_intro, "field 'tv_intro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
    target.iconsRecycler = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_icons, "field 'recyclerView_favor_icons'"), R.id.item_concern_list_icons, "field 'recyclerView_favor_icons'");
    target.commentsRecycler = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_comments, "field 'recyclerView_comments'"), R.id.item_concern_list_comments, "field 'recyclerView_comments'");
    view = finder.findRequiredView(source, R.id.item_concern_list_share, "field 'img_share' and method 'onShareClick'");
    target.shareButton = finder.castView(view, R.id.item_concern_list_share, "field 'img_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_favor, "field 'img_favor' and method 'onFavorClick'");
    target.favorButton = finder.castView(view, R.id.item_concern_list_favor, "field 'img_favor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Only the favor listener hands the tapped view p0 on to the holder, so clickFavor can
        // pass that view through to the item listener.
        target.clickFavor(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_comment, "field 'img_comment' and method 'onCommentClick'");
    target.commentButton = finder.castView(view, R.id.item_concern_list_comment, "field 'img_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickComment();
      }
    });
    target.iconsCount = finder.castView(finder.findRequiredView(source, R.id.item_concern_list_icons_count, "field 'icons_count'"), R.id.item_concern_list_icons_count, "field 'icons_count'");
    // The comments count label has its own field, but a tap on it opens the item through clickItem
    // rather than the comment screen.
    view = finder.findRequiredView(source, R.id.item_concern_list_comments_count, "field 'tv_comments_count' and method 'onIntroClick'");
    target.commentsCount = finder.castView(view, R.id.item_concern_list_comments_count, "field 'tv_comments_count'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
    // The favors strip behaves the same way: a tap on it calls clickItem.
    view = finder.findRequiredView(source, R.id.item_concern_rl_favors, "field 'item_concern_rl_favors' and method 'onIntroClick'");
    target.favorsLayout = finder.castView(view, R.id.item_concern_rl_favors, "field 'item_concern_rl_favors'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
    target.mediaMark = finder.castView(finder.findRequiredView(source, R.id.video_media_mark, "field 'img_media_mark'"), R.id.video_media_mark, "field 'img_media_mark'");
    target.addressLayout = finder.castView(finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout'"), R.id.lin_address_layout, "field 'lin_address_layout'");
    // The address text gets both a field and a listener that calls clickTag, while its parent
    // addressLayout gets only a field.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onTagsClick'");
    target.addressText = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTag();
      }
    });
    // lay_item and the bottom bar have no holder field; they are looked up here only so that they
    // can carry a clickItem listener.
    view = finder.findRequiredView(source, R.id.lay_item, "method 'onIntroClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
    view = finder.findRequiredView(source, R.id.item_concern_list_bottom, "method 'onIntroClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickItem();
      }
    });
  }

  /**
   * unbind nulls exactly the seventeen fields set in bind. The click listeners are left on the
   * views, and they still call into the same target.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.time = null;
    target.videoPlayer = null;
    target.tvInfo = null;
    target.intro = null;
    target.iconsRecycler = null;
    target.commentsRecycler = null;
    target.shareButton = null;
    target.favorButton = null;
    target.commentButton = null;
    target.iconsCount = null;
    target.commentsCount = null;
    target.favorsLayout = null;
    target.mediaMark = null;
    target.addressLayout = null;
    target.addressText = null;
  }
}
