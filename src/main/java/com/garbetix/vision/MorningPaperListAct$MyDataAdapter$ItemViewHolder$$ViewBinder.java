/*
 * Binds the fifteen views of one list row to the fields of an item view holder, and clears them
 * again on unbind. bind finds each view by resource id in source, casts it to the field's declared
 * type and stores it. unbind nulls the same fifteen fields. ButterKnife.bind in the holder's
 * constructor uses this binder, so every field is set before the adapter fills a row.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MorningPaperListAct$MyDataAdapter$ItemViewHolder$$ViewBinder<T extends MorningPaperListAct.MyDataAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a row layout that lacks any of these ids fails
   * here, and the error carries the quoted field description. No null field is left for
   * onBindViewHolder to hit later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_item_theme_bottom, "field 'lin_item_theme_bottom'");
    target.bottomLayout = finder.castView(view, R.id.lin_item_theme_bottom, "field 'lin_item_theme_bottom'");
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'tv_tags'");
    target.tagsView = finder.castView(view, R.id.tv_tags, "field 'tv_tags'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tv_summary'");
    target.summaryView = finder.castView(view, R.id.tv_summary, "field 'tv_summary'");
    // The player is cast to the field's type, JCVideoPlayerStandard, so the view under
    // video_play_view must be that class or a subclass, or castView fails.
    view = finder.findRequiredView(source, R.id.video_play_view, "field 'play_view'");
    target.playView = finder.castView(view, R.id.video_play_view, "field 'play_view'");
    view = finder.findRequiredView(source, R.id.tv_video_address, "field 'tv_address'");
    target.addressView = finder.castView(view, R.id.tv_video_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.lay_video, "field 'lay_video'");
    target.videoLayout = finder.castView(view, R.id.lay_video, "field 'lay_video'");
    view = finder.findRequiredView(source, R.id.tv_see_count, "field 'tv_see_count'");
    target.seeCountView = finder.castView(view, R.id.tv_see_count, "field 'tv_see_count'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.shareView = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.tv_comment_number, "field 'tv_comment_number'");
    target.commentCountView = finder.castView(view, R.id.tv_comment_number, "field 'tv_comment_number'");
    view = finder.findRequiredView(source, R.id.tv_attention_number, "field 'tv_attention_number'");
    target.attentionCountView = finder.castView(view, R.id.tv_attention_number, "field 'tv_attention_number'");
    view = finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'");
    target.itemLayout = finder.castView(view, R.id.lay_item, "field 'mLayItem'");
    view = finder.findRequiredView(source, R.id.img_theme_user_head_icon, "field 'img_theme_user_head_icon'");
    target.headIcon = finder.castView(view, R.id.img_theme_user_head_icon, "field 'img_theme_user_head_icon'");
    view = finder.findRequiredView(source, R.id.img_theme_user_mark, "field 'img_theme_user_mark'");
    target.userMark = finder.castView(view, R.id.img_theme_user_mark, "field 'img_theme_user_mark'");
    view = finder.findRequiredView(source, R.id.tv_theme_user_name, "field 'tv_theme_user_name'");
    target.userNameView = finder.castView(view, R.id.tv_theme_user_name, "field 'tv_theme_user_name'");
    view = finder.findRequiredView(source, R.id.lin_user_info, "field 'lin_user_info'");
    target.userInfoLayout = finder.castView(view, R.id.lin_user_info, "field 'lin_user_info'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so a discarded holder keeps no
   * references to its row's views.
   */
  @Override public void unbind(T target) {
    target.bottomLayout = null;
    target.tagsView = null;
    target.summaryView = null;
    target.playView = null;
    target.addressView = null;
    target.videoLayout = null;
    target.seeCountView = null;
    target.shareView = null;
    target.commentCountView = null;
    target.attentionCountView = null;
    target.itemLayout = null;
    target.headIcon = null;
    target.userMark = null;
    target.userNameView = null;
    target.userInfoLayout = null;
  }
}
