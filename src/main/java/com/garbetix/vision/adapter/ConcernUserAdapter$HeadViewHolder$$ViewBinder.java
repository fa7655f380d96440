/*
 * Fills HeadViewHolder's fields with the header's views, found by id inside source. Unlike the row
 * binder, it sets no click listeners; HeadViewHolder.bind attaches those itself for each mode.
 * unbind nulls the same twenty fields afterwards, so the holder must not touch them after that
 * call.
 */
package com.garbetix.vision.adapter;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class ConcernUserAdapter$HeadViewHolder$$ViewBinder<T extends ConcernUserAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line finds a required view and casts it to the field's type. A missing id fails at once
   * with the quoted field text, so the header layout passed to addHeadView must hold all twenty
   * ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // headLayout comes from lin_headview_layout. The adapter later reads this view's layout params
    // to mark the header as full span.
    target.headLayout = finder.castView(finder.findRequiredView(source, R.id.lin_headview_layout, "field 'mLayItem'"), R.id.lin_headview_layout, "field 'mLayItem'");
    target.recommendUserLayout = finder.castView(finder.findRequiredView(source, R.id.lin_recommend_user_layout, "field 'lin_recommend_user_layout'"), R.id.lin_recommend_user_layout, "field 'lin_recommend_user_layout'");
    target.recommendUserIcon = finder.castView(finder.findRequiredView(source, R.id.img_recommend_user_icon, "field 'img_recommend_user_icon'"), R.id.img_recommend_user_icon, "field 'img_recommend_user_icon'");
    target.recommendUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_recommend_name, "field 'tv_user_recommend_name'"), R.id.tv_user_recommend_name, "field 'tv_user_recommend_name'");
    target.recommendUserIntro = finder.castView(finder.findRequiredView(source, R.id.tv_recommend_user_intro, "field 'tv_recommend_user_intro'"), R.id.tv_recommend_user_intro, "field 'tv_recommend_user_intro'");
    target.followRecommendButton = finder.castView(finder.findRequiredView(source, R.id.btn_follow_recommend, "field 'btn_follow_recommend'"), R.id.btn_follow_recommend, "field 'btn_follow_recommend'");
    target.followedRecommendButton = finder.castView(finder.findRequiredView(source, R.id.btn_followed_recommend, "field 'btn_followed_recommend'"), R.id.btn_followed_recommend, "field 'btn_followed_recommend'");
    target.noDataTooLayout = finder.castView(finder.findRequiredView(source, R.id.rel_no_data_too, "field 'rel_no_data_too'"), R.id.rel_no_data_too, "field 'rel_no_data_too'");
    target.noDataRecommendLayout = finder.castView(finder.findRequiredView(source, R.id.lin_nodata_recommend_user_layout, "field 'lin_nodata_recommend_user_layout'"), R.id.lin_nodata_recommend_user_layout, "field 'lin_nodata_recommend_user_layout'");
    target.recommendHotVideoLayout = finder.castView(finder.findRequiredView(source, R.id.lin_recommend_hot_video, "field 'lin_recommend_hot_video'"), R.id.lin_recommend_hot_video, "field 'lin_recommend_hot_video'");
    target.userIcon = finder.castView(finder.findRequiredView(source, R.id.img_user_icon, "field 'img_user_icon'"), R.id.img_user_icon, "field 'img_user_icon'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
    target.userVideoCount = finder.castView(finder.findRequiredView(source, R.id.tv_user_video_count, "field 'tv_user_video_count'"), R.id.tv_user_video_count, "field 'tv_user_video_count'");
    target.userIntro = finder.castView(finder.findRequiredView(source, R.id.tv_user_intro, "field 'tv_user_intro'"), R.id.tv_user_intro, "field 'tv_user_intro'");
    target.followButton = finder.castView(finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'"), R.id.btn_follow, "field 'btn_follow'");
    target.followedButton = finder.castView(finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed'"), R.id.btn_followed, "field 'btn_followed'");
    target.userVideoLeft = finder.castView(finder.findRequiredView(source, R.id.img_user_video_left, "field 'img_user_video_left'"), R.id.img_user_video_left, "field 'img_user_video_left'");
    target.userVideoRight = finder.castView(finder.findRequiredView(source, R.id.img_user_video_right, "field 'img_user_video_right'"), R.id.img_user_video_right, "field 'img_user_video_right'");
    // activeUserRecycler is bound here before the HeadViewHolder constructor gives it a
    // three-column grid and padding.
    target.activeUserRecycler = finder.castView(finder.findRequiredView(source, R.id.recycleView_active_user, "field 'recycleView_active_user'"), R.id.recycleView_active_user, "field 'recycleView_active_user'");
    // noDataLayout and noDataTooLayout are separate views. The NoAttention and Attention modes
    // each toggle only their own one.
    target.noDataLayout = finder.castView(finder.findRequiredView(source, R.id.rel_no_data, "field 'rel_no_data'"), R.id.rel_no_data, "field 'rel_no_data'");
  }

  /**
   * Clearing these fields drops the holder's references to the header views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.headLayout = null;
    target.recommendUserLayout = null;
    target.recommendUserIcon = null;
    target.recommendUserName = null;
    target.recommendUserIntro = null;
    target.followRecommendButton = null;
    target.followedRecommendButton = null;
    target.noDataTooLayout = null;
    target.noDataRecommendLayout = null;
    target.recommendHotVideoLayout = null;
    target.userIcon = null;
    target.userName = null;
    target.userVideoCount = null;
    target.userIntro = null;
    target.followButton = null;
    target.followedButton = null;
    target.userVideoLeft = null;
    target.userVideoRight = null;
    target.activeUserRecycler = null;
    target.noDataLayout = null;
  }
}
